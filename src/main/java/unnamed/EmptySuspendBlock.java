package unnamed;

public final class EmptySuspendBlock extends SuspendLambdaBase implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        EmptySuspendBlock lambda = (EmptySuspendBlock) create((Continuation) obj2, scope);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new EmptySuspendBlock(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result is rethrown. Any other input completes with Unit.
        Lists.throwOnFailure(obj);
        return Unit.INSTANCE;
    }

    public EmptySuspendBlock(int i, Continuation continuation) {
        super(i, continuation);
    }
}
