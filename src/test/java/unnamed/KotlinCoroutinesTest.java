/*
 * Checks two Kotlin coroutine helpers: a continuation stub that exists in a completed form and an
 * empty-context form, and a suspend block that does nothing but finish with Unit or rethrow a
 * failed result.
 */
package unnamed;

import static org.junit.Assert.*;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;

public class KotlinCoroutinesTest {
    @Test
    public void continuationStubKinds() {
        // The completed stub has no context and refuses to be resumed.
        assertThrows(IllegalStateException.class, ContinuationStub.COMPLETED::getContext);
        assertThrows(IllegalStateException.class, () -> ContinuationStub.COMPLETED.resumeWith(Unit.INSTANCE));
        assertSame(EmptyCoroutineContext.INSTANCE, ContinuationStub.EMPTY.getContext());
    }

    @Test
    public void emptySuspendBlockCompletesOrRethrows() throws InterruptedException {
        // runBlocking drives the block to completion, and its result is Unit.
        assertSame(Unit.INSTANCE, BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new EmptySuspendBlock(2, null)));
        Exception failure = new IllegalStateException();
        // A failure result passed in is thrown again as the same instance.
        assertSame(failure, assertThrows(IllegalStateException.class,
                () -> new EmptySuspendBlock(2, null).invokeSuspend(ResultKt.createFailure(failure))));
    }
}
