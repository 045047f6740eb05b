package unnamed;

public final class ByteStringSlice extends ByteString {
    public final int offset;
    public final int length;

    public ByteStringSlice(byte[] buffer, int offset, int length) {
        super(buffer);

        ByteString.d(offset, offset + length, buffer.length);
        this.offset = offset;
        this.length = length;
    }

    /**
     * Checked access: index must lie in [0, length). h skips these checks and reads relative to
     * offset.
     */
    @Override
    public final byte b(int index) {
        if (index < 0) {
            throw new ArrayIndexOutOfBoundsException("Index < 0: " + index);
        }
        if (index >= length) {
            throw new ArrayIndexOutOfBoundsException(
                    "Index > length: " + index + ", " + length);
        }
        return h(index);
    }

    @Override
    public final byte h(int index) {
        return i[offset + index];
    }

    @Override
    public final int size() {
        return length;
    }

    @Override
    public final void f(byte[] target, int sourceIndex) {
        System.arraycopy(i, offset, target, 0, sourceIndex);
    }

    @Override
    public final int g() {
        return offset;
    }


}
