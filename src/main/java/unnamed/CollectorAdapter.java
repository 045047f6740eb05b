package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the values of an upstream flow for a downstream collector (kind 0: each value is passed on).
 */
public final class CollectorAdapter implements FlowCollector {
    public final FlowCollector downstream;
    public final Object state;
    public final int kind;

    public CollectorAdapter(FlowCollector downstream, Object state, int kind) {
        this.downstream = downstream;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return downstream.emit(value, continuation);
    }
}
