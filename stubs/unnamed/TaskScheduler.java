/*
 * Stand-in for the Xiaomi push SDK's task scheduler: runs each task on the main thread after its delay.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public final class TaskScheduler {
    private final Handler handler;

    private TaskScheduler(Context context) {
        this.handler = new Handler(context.getMainLooper());
    }

    public static TaskScheduler getInstance(Context context) {
        return new TaskScheduler(context);
    }

    public void schedule(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
