package unnamed;

/** An immutable byte string over an array; subclasses say which part of {@code i} they cover. */
public abstract class ByteString {
    protected final byte[] i;

    protected ByteString(byte[] bytes) {
        this.i = bytes;
    }

    /** Checks that [start, end) lies within [0, size) and returns its length. */
    static int d(int start, int end, int size) {
        if (start < 0) {
            throw new IndexOutOfBoundsException("Beginning index: " + start + " < 0");
        }
        if (end < start) {
            throw new IndexOutOfBoundsException(
                    "Beginning index larger than ending index: " + start + ", " + end);
        }
        if (end > size) {
            throw new IndexOutOfBoundsException("End index: " + end + " >= " + size);
        }
        return end - start;
    }

    /** The byte at index, checked against size(). */
    public abstract byte b(int index);

    /** The byte at index, unchecked. */
    public abstract byte h(int index);

    public abstract int size();

    /** Copies the first count bytes into target. */
    public abstract void f(byte[] target, int count);

    /** Where this string starts in {@code i}. */
    public abstract int g();
}
