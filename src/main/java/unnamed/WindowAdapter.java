package unnamed;

import android.app.Activity;

import androidx.core.util.Consumer;
import androidx.window.extensions.layout.WindowLayoutComponent;

import kotlin.ResultKt;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

/** Joins the device's window extension to the app's listeners. */
public final class WindowAdapter {

    /**
     * Adds to the extension a consumer that hands values of the given type to consumer; the
     * returned call removes it again.
     */
    public ReflectiveCall registerConsumer(WindowLayoutComponent component, KClass type, Activity activity,
            Function1 consumer) throws NoSuchMethodException {
        java.util.function.Consumer extensionConsumer = value -> {
            if (type.isInstance(value)) {
                consumer.invoke(value);
            }
        };
        component.addWindowLayoutInfoListener(activity, extensionConsumer);
        return new ReflectiveCall(
                WindowLayoutComponent.class.getMethod("removeWindowLayoutInfoListener", java.util.function.Consumer.class),
                component, extensionConsumer);
    }

    /**
     * Suspends until observer (a WindowLayoutObserver) has a layout and returns it. The resumed
     * continuation calls back with a null observer: after the first step only its result counts.
     */
    public Object continueWith(Object observer, ContinuationWrapper continuation) {
        if ((continuation.label & Integer.MIN_VALUE) != 0) {
            continuation.label -= Integer.MIN_VALUE;
        }
        Object result = continuation.result;
        switch (continuation.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                continuation.label = 1;
                SafeContinuation safe = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
                WindowLayoutObserver target = (WindowLayoutObserver) observer;
                target.addListener(new Consumer() {
                    @Override
                    public void accept(Object layout) {
                        target.listeners.remove(this);
                        safe.resumeWith(layout);
                    }
                });
                return safe.getOrThrow();
            case 1:
                ResultKt.throwOnFailure(result);
                return result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
