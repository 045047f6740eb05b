/*
 * Stand-in for the Xiaomi push SDK: one registration. It is valid only for the package that made
 * it.
 */
package unnamed;

public final class RegistrationInfo {
    public final String token;
    public final String packageName;
    public final String appPackage;

    public RegistrationInfo(String token, String packageName, String appPackage) {
        this.token = token;
        this.packageName = packageName;
        this.appPackage = appPackage;
    }

    public boolean isValid() {
        return token != null && appPackage.equals(packageName);
    }
}
