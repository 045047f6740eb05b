package unnamed;

/**
 * Marker that wraps a removed node. toString gives "Removed[<node>]".
 */
public final class Removed {
    public final ListNode ref;

    public Removed(ListNode ref) {
        this.ref = ref;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.ref + ']';
    }
}
