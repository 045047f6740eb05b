package unnamed;

/**
 * An iterator over TreeNodes that the chain tells when one of its nodes is removed.
 */
public abstract class AbstractNodeIterator {
    public abstract void onNodeRemoved(TreeNode node);
}
