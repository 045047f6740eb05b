/*
 * Shares one WindowLayoutObserver per Context among any number of layout listeners, with all
 * bookkeeping done under one lock. addListener reuses the context's observer or creates a new one.
 * For an Activity, the new observer's accept is registered with the window extension through the
 * adapter, and the returned call is kept; any other context gets an empty layout at once.
 * removeListener detaches the listener, and once its observer has no listeners left it forgets the
 * context and invokes the stored call. Both methods rethrow any throwable unchanged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.core.util.Consumer;
import androidx.window.extensions.layout.WindowLayoutComponent;
import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Reflection;

public final class WindowLayoutManager implements WindowLayoutProvider {
    public final WindowLayoutComponent component;
    public final WindowAdapter adapter;
    /**
     * Guards all three maps; each public method holds it for its whole body.
     */
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Maps each context to its single observer.
     */
    public final LinkedHashMap contextListeners = new LinkedHashMap();
    /**
     * Maps each listener to the context it was added with, which is how removeListener finds the
     * observer.
     */
    public final LinkedHashMap listenerContexts = new LinkedHashMap();
    /**
     * Maps an observer to its extension registration call; only Activity observers have one.
     */
    public final LinkedHashMap listenerRegistrations = new LinkedHashMap();

    public WindowLayoutManager(WindowLayoutComponent component, WindowAdapter adapter) {
        this.component = component;
        this.adapter = adapter;
    }

    @Override
    public final void addListener(Context context, Executor executor, Consumer listener) {
        try {
            Unit unit;
            ReentrantLock reentrantLock = this.lock;
            reentrantLock.lock();
            try {
                WindowLayoutObserver existingObserver = (WindowLayoutObserver) this.contextListeners.get(context);
                Map map = this.listenerContexts;
                // A context that is already known simply gains the listener, and no new
                // registration is made.
                if (existingObserver != null) {
                    existingObserver.addListener(listener);
                    map.put(listener, context);
                    unit = Unit.INSTANCE;
                } else {
                    unit = null;
                }
                // unit is null only when the context had no observer yet.
                if (unit == null) {
                    WindowLayoutObserver observer = new WindowLayoutObserver(context);
                    this.contextListeners.put(context, observer);
                    map.put(listener, context);
                    observer.addListener(listener);
                    // Activities get layout updates from the extension; other contexts get an empty layout.
                    if (context instanceof Activity) {
                        // The bound reference makes each extension update call observer.accept
                        // with a WindowLayoutInfo.
                        ReflectiveCall registration = this.adapter.registerConsumer(this.component,
                                Reflection.getOrCreateKotlinClass(WindowLayoutInfo.class), (Activity) context,
                                new BoundFunctionReference(1, observer, WindowLayoutObserver.class, "accept",
                                        "accept(Landroidx/window/extensions/layout/WindowLayoutInfo;)V", 0, 0));
                        this.listenerRegistrations.put(observer, registration);
                    } else {
                        observer.accept(new WindowLayoutInfo(EmptyList.INSTANCE));
                    }
                }
            } finally {
                reentrantLock.unlock();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void removeListener(Consumer listener) {
        try {
            LinkedHashMap observers = this.contextListeners;
            LinkedHashMap contexts = this.listenerContexts;
            ReentrantLock reentrantLock = this.lock;
            reentrantLock.lock();
            try {
                Context context = (Context) contexts.get(listener);
                // An unknown or already removed listener returns early, so removing the same
                // listener twice does nothing.
                if (context == null) {
                    return;
                }
                WindowLayoutObserver observer = (WindowLayoutObserver) observers.get(context);
                if (observer == null) {
                    return;
                }
                Set set = observer.listeners;
                ReentrantLock observerLock = observer.lock;
                // The listener set is changed under the observer's own lock as well as the
                // manager's.
                observerLock.lock();
                try {
                    set.remove(listener);
                } finally {
                    observerLock.unlock();
                }
                contexts.remove(listener);
                // Only removing the last listener of a context tears down its observer and, for an
                // Activity, invokes the stored registration call.
                if (set.isEmpty()) {
                    observers.remove(context);
                    ReflectiveCall reflectiveCall = (ReflectiveCall) this.listenerRegistrations.remove(observer);
                    if (reflectiveCall != null) {
                        // Unregisters the consumer from the extension.
                        reflectiveCall.method.invoke(reflectiveCall.target, reflectiveCall.argument);
                    }
                }
            } finally {
                reentrantLock.unlock();
            }
        } catch (Throwable throwable) {
            // Checked exceptions, such as those from the reflective invoke, propagate unchanged
            // instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
