/*
 * Holds a named HandlerThread and its priority and, once start runs, a Handler bound to that
 * thread's looper plus the given listener. start is synchronized so concurrent callers don't
 * interleave these field writes.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public final class BackgroundHandlerThread {
    public final String name;
    public final int priority;
    public HandlerThread thread;
    public Handler handler;
    public ThreadListener listener;
    public ThreadCallback callback;

    public BackgroundHandlerThread(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public final synchronized void start(ThreadListener listener) {
        HandlerThread handlerThread = new HandlerThread(this.name, this.priority);
        this.thread = handlerThread;
        handlerThread.start();
        // The thread is started first because getLooper waits until the running thread has
        // prepared its looper.
        this.handler = new Handler(handlerThread.getLooper());
        this.listener = listener;
    }
}
