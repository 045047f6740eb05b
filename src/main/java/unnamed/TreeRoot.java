package unnamed;

/**
 * Holds the first node of a chain of TreeNodes, walked by NodeIterator.
 */
public class TreeRoot {
    public TreeNode head;
}
