/*
 * Walks either an ElementList by position or an ElementSet by slot index with a single cursor. The
 * constructor used sets kind, which picks the source that next reads from. The size is read once
 * at construction, so elements added later are not visited. Removal is never supported.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CollectionIterator implements Iterator<Object> {
    public final Object collection;
    public int index;
    /**
     * kind 0 means the source is an ElementList; kind 1 means an ElementSet.
     */
    public final int kind;
    public final int size;

    public CollectionIterator(ElementList list) {
        this.kind = 0;
        this.collection = list;
        this.index = 0;
        this.size = list.size();
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                if (this.index < this.size) {
                    return true;
                }
                return false;
            default:
                if (this.index < this.size) {
                    return true;
                }
                return false;
        }
    }

    @Override
    public final Object next() {
        int mode = this.kind;
        Object source = this.collection;
        int limit = this.size;
        switch (mode) {
            case 0:
                int listIndex = this.index;
                if (listIndex < limit) {
                    this.index = listIndex + 1;
                    return ((ElementList) source).get(listIndex);
                }
                throw new NoSuchElementException();
            default:
                int setIndex = this.index;
                if (setIndex < limit) {
                    this.index = setIndex + 1;
                    return ((ElementSet) source).valueAt(setIndex);
                }
                throw new NoSuchElementException();
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    public CollectionIterator(ElementSet elementSet) {
        this.kind = 1;
        this.collection = elementSet;
        this.index = 0;
        this.size = elementSet.size();
    }
}
