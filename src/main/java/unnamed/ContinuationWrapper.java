/*
 * Continuation frame that records the resume value and hands control back to
 * WindowAdapter.continueWith.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationWrapper extends ContinuationImpl {
    public Object result;
    public int label;
    public final WindowAdapter adapter;

    public ContinuationWrapper(WindowAdapter windowAdapter, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.adapter = windowAdapter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit while keeping the lower bits of label, then re-enters continueWith
        // with this frame and a null first argument.
        this.label |= Integer.MIN_VALUE;
        return this.adapter.continueWith(null, this);
    }
}
