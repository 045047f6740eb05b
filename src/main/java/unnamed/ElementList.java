package unnamed;

/**
 * An indexed read-only list of elements, iterated by CollectionIterator.
 */
public interface ElementList {
    int size();

    Object get(int index);
}
