/*
 * Suspend lambda of arity 2 whose body only rethrows a failed result and otherwise yields Unit.
 * invoke builds a fresh instance through create, ignoring the receiver value, runs its body with
 * Unit and returns Unit, so it finishes without suspending.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EmptySuspendBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object receiver, Object completion) {
        CoroutineScope scope = (CoroutineScope) receiver;
        EmptySuspendBlock lambda = (EmptySuspendBlock) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new EmptySuspendBlock(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // throwOnFailure rethrows the wrapped exception if the incoming result is a failure.
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }

    public EmptySuspendBlock(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
