/*
 * Lets WindowLayoutObserver.accept be passed as a Kotlin one-argument function:
 * FunctionReferenceImpl keeps the bound receiver, and invoke casts its argument to
 * WindowLayoutInfo, calls accept and returns Unit.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** A reference to a receiver's one-argument method; kind 0 is WindowLayoutObserver.accept, the only kind. */
public final class BoundFunctionReference extends FunctionReferenceImpl implements Function1 {
    /**
     * kind is not stored, so every instance behaves the same.
     */
    public BoundFunctionReference(int arity, Object receiver, Class owner, String name, String signature,
            int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object value) {
        ((WindowLayoutObserver) this.receiver).accept((WindowLayoutInfo) value);
        return Unit.INSTANCE;
    }
}
