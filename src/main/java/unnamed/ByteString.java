package unnamed;

/**
 * An immutable byte string over an array; subclasses say which part of {@code bytes} they cover.
 */
public abstract class ByteString {
    protected final byte[] bytes;

    protected ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Checks that [start, end) lies within [0, size) and returns its length. */
    static int checkRange(int start, int end, int size) {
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
    public abstract byte byteAt(int index);

    /** The byte at index, unchecked. */
    public abstract byte internalByteAt(int index);

    public abstract int size();

    /** Copies the first count bytes into target. */
    public abstract void copyTo(byte[] target, int count);

    /** Where this string starts in {@code bytes}. */
    public abstract int getOffsetIntoBytes();
}
