package unnamed;

/**
 * A node of a doubly linked list, walked by LinkedNodeIterator.
 */
public class LinkedNode {
    public LinkedNode next;
    public LinkedNode prev;
}
