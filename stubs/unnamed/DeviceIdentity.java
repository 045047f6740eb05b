/*
 * Stand-in for the Xiaomi push SDK's device identity: the device's Android id.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIdentity {
    private DeviceIdentity() {
    }

    public static String getId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
