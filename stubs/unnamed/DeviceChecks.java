/*
 * Stand-in for the Xiaomi push SDK's device check: connection statistics are kept on Xiaomi devices.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public final class DeviceChecks {
    private DeviceChecks() {
    }

    public static boolean isSupported(Context context) {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
