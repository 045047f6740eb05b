/*
 * Stand-in for the Xiaomi push SDK: its holder of the application context, set when the push
 * service is made.
 */
package unnamed;

import android.content.Context;

public final class AppContextHolder {
    public static Context context;

    private AppContextHolder() {
    }
}
