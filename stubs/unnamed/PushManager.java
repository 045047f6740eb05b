/*
 * Stand-in for the Xiaomi push SDK: its manager. unregister drops the registration kept on this
 * machine.
 */
package unnamed;

import android.content.Context;

public final class PushManager {
    public final Context context;

    private PushManager(Context context) {
        this.context = context;
    }

    public static PushManager getInstance(Context context) {
        return new PushManager(context);
    }

    /**
     * callback is the SDK's completion listener and force skips the server round trip: the
     * stand-in has no server and finishes at once.
     */
    public void unregister(Object callback, boolean force) {
        RegistrationStore.getInstance(context).clear();
    }
}
