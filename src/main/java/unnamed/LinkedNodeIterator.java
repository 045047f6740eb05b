/*
 * Iterates linked nodes from a start node through an inclusive end node, moving via prev when
 * direction is 0 and via next otherwise. onNodeRemoved keeps both cursors usable when a node they
 * point at is unlinked.
 */
package unnamed;

import java.util.Iterator;

public final class LinkedNodeIterator extends NodeCursorBase implements Iterator {
    public final int direction;
    // Node at which the iteration ends.
    public LinkedNode lastNode;
    public LinkedNode nextNode;

    public LinkedNodeIterator(LinkedNode start, LinkedNode end, int direction) {
        this.direction = direction;
        this.lastNode = end;
        this.nextNode = start;
    }

    @Override
    public final void onNodeRemoved(LinkedNode node) {
        LinkedNode linkedNode;
        // If the removed node is both the next and the end node, both cursors are cleared and
        // iteration ends.
        if (this.lastNode == node && node == this.nextNode) {
            this.lastNode = null;
            this.nextNode = null;
        }
        if (this.lastNode == node) {
            // A removed end node is replaced by its neighbour on the side already walked, opposite
            // to the walking direction.
            switch (this.direction) {
                case 0:
                    linkedNode = node.next;
                    break;
                default:
                    linkedNode = node.prev;
                    break;
            }
            this.lastNode = linkedNode;
        }
        if (this.nextNode == node) {
            LinkedNode end = this.lastNode;
            this.nextNode = (node != end && end != null) ? successor(node) : null;
        }
    }

    public final LinkedNode successor(LinkedNode node) {
        switch (this.direction) {
            case 0:
                return node.prev;
            default:
                return node.next;
        }
    }

    @Override
    public final boolean hasNext() {
        if (this.nextNode != null) {
            return true;
        }
        return false;
    }

    @Override
    public final Object next() {
        LinkedNode linkedNode = this.nextNode;
        LinkedNode end = this.lastNode;
        // Returns the current node and stops after the end node. With start A, end C, A.next B,
        // B.next C and direction 1, the calls yield A, B, C, and then hasNext is false.
        this.nextNode = (linkedNode != null && linkedNode != end && end != null) ? successor(linkedNode) : null;
        return linkedNode;
    }
}
