package unnamed;

import android.util.Log;

/**
 * The app's log. logFailure ends the current step: it throws its code, which the update task hands
 * on to the caller.
 */
public final class Logger {
    private Logger() {
    }

    public static void info(String message) {
        Log.i("Seeding", message);
    }

    public static void logError(String message) {
        Log.e("Seeding", message);
    }

    public static void logFailure(String code) {
        Log.w("Seeding", code);
        throw new IllegalStateException(code);
    }
}
