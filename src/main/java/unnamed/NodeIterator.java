/*
 * Walks a linked chain of nodes from root.head, returning each node in turn. atHead means
 * iteration has not yet entered the chain.
 */
package unnamed;

import java.util.Iterator;

public final class NodeIterator extends AbstractNodeIterator implements Iterator {

    public final TreeRoot head;
    public TreeNode current;
    public boolean atHead;

    public NodeIterator(final TreeRoot root) {
        this.head = root;
        this.atHead = true;
    }

    @Override
    public final void onNodeRemoved(final TreeNode n) {
        // When the node under the cursor is removed, the cursor steps back to its predecessor. If
        // there is none it returns to the head state, so next() starts again from root.head.
        if (n == this.current) {
            this.current = this.current.prev;
            this.atHead = this.current == null;
        }
    }

    @Override
    public final boolean hasNext() {
        if (this.atHead) {
            return this.head.head != null;
        } else {
            return this.current != null && this.current.next != null;
        }
    }

    @Override
    public final Object next() {
        if (this.atHead) {
            this.atHead = false;
            this.current = this.head.head;
        } else {
            this.current = this.current != null ? this.current.next : null;
        }
        return this.current;
    }

}
