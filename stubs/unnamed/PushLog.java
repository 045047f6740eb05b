/*
 * Stand-in for the Xiaomi push SDK's log: errors go to the Android log under the given tag.
 */
package unnamed;

import android.util.Log;

public final class PushLog {
    private PushLog() {
    }

    public static void logError(String message, Throwable error, String tag) {
        Log.e(tag, message, error);
    }
}
