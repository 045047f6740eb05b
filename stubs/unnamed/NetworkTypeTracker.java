/*
 * Stand-in for the Xiaomi push SDK's network type tracker: the type of the active network, -1 without one.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkTypeTracker {
    private final Context context;

    private NetworkTypeTracker(Context context) {
        this.context = context;
    }

    public static NetworkTypeTracker getInstance(Context context) {
        return new NetworkTypeTracker(context);
    }

    public int currentType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }
}
