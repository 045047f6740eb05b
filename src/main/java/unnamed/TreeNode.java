package unnamed;

/**
 * A node of the chain that a TreeRoot starts.
 */
public class TreeNode {
    public TreeNode next;
    public TreeNode prev;
}
