/*
 * Presents length bytes of a backing array, starting at offset, as a ByteString, with every read
 * shifted by offset.
 */
package unnamed;

public final class ByteStringSlice extends ByteString {
    public final int offset;
    public final int length;

    public ByteStringSlice(byte[] buffer, int offset, int length) {
        super(buffer);

        // Validates the range offset to offset + length against the array size before the fields
        // are set.
        ByteString.checkRange(offset, offset + length, buffer.length);
        this.offset = offset;
        this.length = length;
    }

    /**
     * Checked access: index must lie in [0, length). internalByteAt skips these checks and reads
     * relative to offset.
     */
    @Override
    public final byte byteAt(int index) {
        if (index < 0) {
            throw new ArrayIndexOutOfBoundsException("Index < 0: " + index);
        }
        if (index >= length) {
            throw new ArrayIndexOutOfBoundsException(
                    "Index > length: " + index + ", " + length);
        }
        return internalByteAt(index);
    }

    @Override
    public final byte internalByteAt(int index) {
        return bytes[offset + index];
    }

    @Override
    public final int size() {
        return length;
    }

    @Override
    public final void copyTo(byte[] target, int count) {
        // Copies the first count bytes of the slice into target, starting at target index 0.
        System.arraycopy(bytes, offset, target, 0, count);
    }

    @Override
    public final int getOffsetIntoBytes() {
        return offset;
    }


}
