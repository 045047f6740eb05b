/*
 * Two shared Continuation singletons. COMPLETED rejects any use with an IllegalStateException,
 * whether asked for its context or resumed. EMPTY reports the empty coroutine context and silently
 * discards whatever result it is resumed with. The kind field, fixed at construction, selects
 * between these behaviours in each method.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ContinuationStub implements Continuation {
    public final int kind;
    public static final ContinuationStub COMPLETED = new ContinuationStub(0);
    public static final ContinuationStub EMPTY = new ContinuationStub(1);

    private void noOp(Object obj) {
    }

    @Override
    public final CoroutineContext getContext() {
        switch (this.kind) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
            default:
                return EmptyCoroutineContext.INSTANCE;
        }
    }

    @Override
    public final void resumeWith(Object result) {
        switch (this.kind) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
            default:
                return;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return "This continuation is already complete";
            default:
                return super.toString();
        }
    }

    public ContinuationStub(int kind) {
        this.kind = kind;
    }
}
