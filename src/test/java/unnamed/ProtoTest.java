/*
 * Checks pieces of the lite protobuf runtime. A byte slice exposes a window of a larger array, and
 * DefaultProtoMessage parsing skips fields and rejects malformed input. The dynamicMethod hook
 * answers the runtime's requests, and builders clone and copy.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ProtoTest {
    /**
     * Copies the given ints into an array padded by one byte on each side and wraps only the
     * middle range, so the reader always works on a slice whose offset is not zero.
     */
    private static CodedInput in(int... b) {
        byte[] a = new byte[b.length + 2];
        for (int i = 0; i < b.length; i++) {
            a[i + 1] = (byte) b[i];
        }
        return new CodedInput(new ByteStringSlice(a, 1, b.length));
    }

    @Test
    public void sliceReadsOnlyItsRange() {
        // Offset 1 and length 3 over the bytes 1 to 5 give 2, 3 and 4; indexes 3 and -1 fall
        // outside the slice and throw.
        ByteStringSlice s = new ByteStringSlice(new byte[] {1, 2, 3, 4, 5}, 1, 3);
        assertEquals(2, s.byteAt(0));
        assertEquals(4, s.byteAt(2));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> s.byteAt(3));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> s.byteAt(-1));
        byte[] copy = new byte[3];
        s.copyTo(copy, 3);
        assertArrayEquals(new byte[] {2, 3, 4}, copy);
        // Offset 3 plus length 3 overruns a 5-byte array, and a negative offset is refused; both
        // fail at construction.
        assertThrows(IndexOutOfBoundsException.class, () -> new ByteStringSlice(new byte[5], 3, 3));
        assertThrows(IndexOutOfBoundsException.class, () -> new ByteStringSlice(new byte[5], -1, 2));
    }

    @Test
    public void parseFromSkipsEveryWireTypeAndRejectsMalformedInput() throws Exception {
        // One well-formed message with fields of each wire type. Parsing must consume all of it
        // and return a new instance rather than the shared default.
        CodedInput ok = in(0x08, 0x96, 0x01, 0x12, 2, 'a', 'b', 0x19, 1, 2, 3, 4, 5, 6, 7, 8,
                0x25, 1, 2, 3, 4, 0x2B, 0x08, 0x01, 0x2C);
        DefaultProtoMessage parsed = DefaultProtoMessage.parseFrom(ok, null);
        assertTrue(ok.isAtEnd() && parsed != null && parsed != DefaultProtoMessage.getDefaultInstance());
        // Empty input parses without throwing.
        DefaultProtoMessage.parseFrom(in(), null);
        // Each row is malformed input, and every one must raise InvalidProtocolBufferException.
        int[][] bad = {{0x00}, {0x0F}, {0x12, 5, 'a'}, {0x2C}, {0x2B, 0x08, 0x01}, {0x2B, 0x34},
                {0x08, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01}};
        for (int[] b : bad) {
            assertThrows(InvalidProtocolBufferException.class, () -> DefaultProtoMessage.parseFrom(in(b), null));
        }
    }

    @Test
    public void hookAnswersTheRuntimeAndBuildersCopy() throws Exception {
        DefaultProtoMessage d = DefaultProtoMessage.getDefaultInstance();
        // The hook reports the memoized-initialized flag as byte 1 and returns the default
        // instance when asked for it.
        assertEquals((byte) 1, d.dynamicMethod(GeneratedMessageLite.GET_MEMOIZED_IS_INITIALIZED));
        assertSame(d, d.dynamicMethod(GeneratedMessageLite.GET_DEFAULT_INSTANCE));
        // The parser is created once and returned again on later requests.
        Parser parser = (Parser) d.dynamicMethod(GeneratedMessageLite.GET_PARSER);
        assertSame(parser, d.dynamicMethod(GeneratedMessageLite.GET_PARSER));
        ProtoMessage parsed = parser.parse(DefaultProtoMessage.class, in(0x08, 0x01), null);
        assertTrue(parsed instanceof DefaultProtoMessage && parsed != d);
        // An unknown method code such as 0 is rejected.
        assertThrows(IllegalArgumentException.class, () -> d.dynamicMethod(0));

        MessageBuilder b = new MessageBuilder(d);
        // clone gives a new builder with its own message instance but the same default instance.
        MessageBuilder c = (MessageBuilder) b.clone();
        assertSame(d, c.getDefaultInstance());
        assertTrue(c != b && c.instance != b.instance && c.instance instanceof DefaultProtoMessage);
        // Copying a fresh builder keeps the same default instance.
        assertSame(d, ((GeneratedMessageBuilder) d.dynamicMethod(GeneratedMessageLite.NEW_BUILDER)).copy().defaultInstance);
    }
}
