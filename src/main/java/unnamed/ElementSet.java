package unnamed;

/**
 * A set whose elements are read by position, iterated by CollectionIterator.
 */
public interface ElementSet {
    int size();

    Object valueAt(int index);
}
