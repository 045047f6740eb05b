/*
 * Walks protocol buffer wire format in a ByteString with one moving position, finding tags and
 * skipping values without decoding them. Callers alternate readTag and skipField, and the
 * skipField after each readTag must receive the tag that was just read. Truncated input, field
 * number zero, unknown wire types and varints longer than ten bytes raise
 * InvalidProtocolBufferException.
 */
package unnamed;

/** Reads protocol buffer wire format from a byte string. */
public final class CodedInput {
    private final ByteString bytes;
    private int position;

    public CodedInput(ByteString bytes) {
        this.bytes = bytes;
    }

    public boolean isAtEnd() {
        return position == bytes.size();
    }

    /** The next tag, or 0 at the end of the input. */
    public int readTag() throws InvalidProtocolBufferException {
        if (isAtEnd()) {
            return 0;
        }
        int tag = (int) readVarint();
        // The field number is tag >>> 3: tag 0x08 is field 1 with wire type 0, and tag 0x05 has
        // field 0 and is rejected.
        if ((tag >>> 3) == 0) {
            throw new InvalidProtocolBufferException("Protocol message contained an invalid tag (zero).");
        }
        return tag;
    }

    /** Skips the value of the field whose tag was just read. */
    public void skipField(int tag) throws InvalidProtocolBufferException {
        switch (tag & 7) {
            case 0:
                readVarint();
                return;
            case 1:
                skip(8);
                return;
            case 2:
                // The int cast can make a very large length negative, and the check below rejects
                // it.
                int length = (int) readVarint();
                if (length < 0) {
                    throw new InvalidProtocolBufferException("Protocol message claimed a negative size.");
                }
                skip(length);
                return;
            case 3:
                // Keeps the field number and sets wire type 4: start-group tag 0x0B (field 1)
                // expects end tag 0x0C.
                int endTag = (tag & ~7) | 4;
                int next;
                while ((next = readTag()) != endTag) {
                    // readTag returns 0 only at the end of the input, so reaching 0 here means the
                    // group has no end tag.
                    if (next == 0) {
                        throw truncated();
                    }
                    skipField(next);
                }
                return;
            case 4:
                throw new InvalidProtocolBufferException("Protocol message end-group tag did not match expected tag.");
            case 5:
                skip(4);
                return;
            default:
                throw new InvalidProtocolBufferException("Protocol message tag had invalid wire type.");
        }
    }

    private long readVarint() throws InvalidProtocolBufferException {
        long value = 0;
        // Shifts run 0, 7, …, 63, so at most ten bytes are read; if the tenth byte still has its
        // high bit set, the varint is malformed.
        for (int shift = 0; shift < 64; shift += 7) {
            if (isAtEnd()) {
                throw truncated();
            }
            byte b = bytes.internalByteAt(position++);
            // Little-endian 7-bit groups: 0xAC 0x02 gives 0x2C | (2 << 7) = 300.
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new InvalidProtocolBufferException("Protocol message contained a malformed varint.");
    }

    private void skip(int count) throws InvalidProtocolBufferException {
        // Compares count with the remaining bytes instead of computing position + count, which
        // could overflow for a huge count.
        if (count > bytes.size() - position) {
            throw truncated();
        }
        position += count;
    }

    private static InvalidProtocolBufferException truncated() {
        return new InvalidProtocolBufferException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
    }
}
