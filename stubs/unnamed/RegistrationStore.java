/*
 * Stand-in for the Xiaomi push SDK: its store of the app's registration, kept in the app's
 * preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class RegistrationStore {
    public final Context context;
    public RegistrationInfo info;

    private RegistrationStore(Context context) {
        this.context = context;
        SharedPreferences preferences = preferences();
        this.info = new RegistrationInfo(preferences.getString("token", null), preferences.getString("packageName", null), context.getPackageName());
    }

    public static RegistrationStore getInstance(Context context) {
        return new RegistrationStore(context);
    }

    public String save(String token) {
        preferences().edit().putString("token", token).putString("packageName", context.getPackageName()).commit();
        info = new RegistrationInfo(token, context.getPackageName(), context.getPackageName());
        return token;
    }

    public void clear() {
        preferences().edit().clear().commit();
        info = new RegistrationInfo(null, null, context.getPackageName());
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("mipush_registration", 0);
    }
}
