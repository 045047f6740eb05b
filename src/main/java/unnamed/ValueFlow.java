package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.flow.Flow;

/**
 * A flow that also tells the coroutine context it runs in.
 */
public interface ValueFlow extends Flow {
    CoroutineContext getContext();
}
