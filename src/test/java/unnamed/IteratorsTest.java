/*
 * Checks three iterators: one over an indexed list or set that fixes its size when built, one
 * walking linked nodes in either direction that copes with removals, and one over a tree root's
 * node chain that sees nodes added or removed while it runs. The tests build the structures by
 * hand and change them between calls.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

public class IteratorsTest {
    @Test
    public void collectionIteratorReadsCapturedSize() {
        List<Object> items = new ArrayList<>(List.of("a", "b"));
        CollectionIterator it = new CollectionIterator(new ElementList() {
            public int size() { return items.size(); }
            public Object get(int i) { return items.get(i); }
        });
        // Added after the iterator was built, and never seen, because the size was read at
        // construction.
        items.add("c");
        assertEquals("a", it.next());
        assertEquals("b", it.next());
        assertFalse(it.hasNext());
        // Past the end, next throws rather than returning null.
        assertThrows(NoSuchElementException.class, it::next);
        assertThrows(UnsupportedOperationException.class, it::remove);
        it = new CollectionIterator(new ElementSet() {
            public int size() { return 1; }
            public Object valueAt(int i) { return "v" + i; }
        });
        assertEquals("v0", it.next());
        assertFalse(it.hasNext());
    }

    @Test
    public void linkedNodeIteratorWalksAndSurvivesRemoval() {
        LinkedNode[] n = new LinkedNode[4];
        for (int i = 0; i < 4; i++) {
            n[i] = new LinkedNode();
            if (i > 0) { n[i - 1].next = n[i]; n[i].prev = n[i - 1]; }
        }
        // Walks backward from n[2] to n[0]; one call past the end gives null rather than throwing.
        LinkedNodeIterator it = new LinkedNodeIterator(n[2], n[0], 0);
        assertArrayEquals(new Object[] {n[2], n[1], n[0], null}, new Object[] {it.next(), it.next(), it.next(), it.next()});

        it = new LinkedNodeIterator(n[0], n[3], 1);
        assertSame(n[0], it.next());
        // Told that its next node is going, the iterator moves on to n[2] once the links are
        // changed.
        it.onNodeRemoved(n[1]);
        n[0].next = n[2];
        n[2].prev = n[0];
        // Removing the end node n[3] moves the end back, so n[2] is the last node returned.
        it.onNodeRemoved(n[3]);
        assertSame(n[2], it.next());
        assertFalse(it.hasNext());
    }

    @Test
    public void nodeIteratorSeesAdditionsAndRemovals() {
        TreeRoot root = new TreeRoot();
        // The head is read only when the iterator is used, so an empty root gives no elements yet.
        NodeIterator it = new NodeIterator(root);
        assertFalse(it.hasNext());
        TreeNode a = new TreeNode(), b = new TreeNode(), c = new TreeNode();
        root.head = a;
        a.next = b;
        assertSame(a, it.next());
        // After its current node is removed, the iterator continues from the new head.
        it.onNodeRemoved(a);
        root.head = b;
        assertSame(b, it.next());
        b.next = c;
        // A node linked after the last one returned is still found.
        assertSame(c, it.next());
        assertFalse(it.hasNext());
    }
}
