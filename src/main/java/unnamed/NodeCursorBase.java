package unnamed;

/**
 * A cursor over linked nodes that the list tells when one of its nodes is unlinked.
 */
public abstract class NodeCursorBase {
    public abstract void onNodeRemoved(LinkedNode node);
}
