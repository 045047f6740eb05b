package unnamed;

import android.content.Context;

import androidx.core.util.Consumer;
import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/** Hands each window layout of one context to all its listeners; a new listener gets the last one. */
public final class WindowLayoutObserver {
    public final Context context;
    public final ReentrantLock lock = new ReentrantLock();
    public final Set listeners = new LinkedHashSet();
    private WindowLayoutInfo lastLayout;

    public WindowLayoutObserver(Context context) {
        this.context = context;
    }

    public void accept(WindowLayoutInfo layout) {
        lock.lock();
        try {
            lastLayout = layout;
            // A copy, so a listener may remove itself.
            for (Object listener : new ArrayList(listeners)) {
                ((Consumer) listener).accept(layout);
            }
        } finally {
            lock.unlock();
        }
    }

    public void addListener(Consumer listener) {
        lock.lock();
        try {
            listeners.add(listener);
            if (lastLayout != null) {
                listener.accept(lastLayout);
            }
        } finally {
            lock.unlock();
        }
    }
}
