/*
 * Serialises values into a tagged big-endian binary form and reads them back, carrying method
 * calls and result envelopes. encode writes an optional flag byte, then each value through the
 * recursive write; read mirrors write by switching on each type byte. A method call is two values
 * with no flag, a success envelope is flag 0 and one value, and an error envelope is flag 1 and
 * three values. Both decoders rewind first, so the buffer's position on entry does not matter.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The default method codec: a binary form of null, booleans, numbers, strings, byte arrays,
 * lists and maps. Each value is a type byte followed by its big-endian content.
 */
public final class StandardCodec implements MethodCodec {
    public static final StandardCodec INSTANCE = new StandardCodec();

    /**
     * These are the only type bytes written or read; any other byte, such as 5 or 9, is reported
     * as a corrupted message.
     */
    private static final byte NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 6, STRING = 7, BYTES = 8, LIST = 12, MAP = 13;

    @Override
    public ByteBuffer encodeMethodCall(MethodCall call) {
        // A flag of -1 writes no flag byte; e.g. method "ping" with null arguments is 07, length
        // 00000004, the four UTF-8 bytes, then 00.
        return encode(new Object[]{call.method, call.arguments}, -1);
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer message) {
        message.rewind();
        Object method = read(message);
        Object arguments = read(message);
        // A non-string method name, or bytes left over after the two values, counts as corruption.
        if (!(method instanceof String) || message.hasRemaining()) {
            throw new IllegalArgumentException("Method call corrupted");
        }
        return new MethodCall((String) method, arguments);
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return encode(new Object[]{result}, 0);
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        return encode(new Object[]{code, message, details}, 1);
    }

    @Override
    public Object decodeEnvelope(ByteBuffer envelope) {
        envelope.rewind();
        // Any nonzero flag is treated as an error envelope, not only 1.
        byte flag = envelope.get();
        if (flag == 0) {
            return read(envelope);
        }
        Object code = read(envelope);
        Object message = read(envelope);
        // The details are read and discarded; only code and message reach the exception, e.g.
        // "bad" and "oops" give "bad: oops".
        read(envelope);
        throw new IllegalStateException(code + ": " + message);
    }

    private static ByteBuffer encode(Object[] values, int flag) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            // A negative flag means no flag byte, which is the method call form.
            if (flag >= 0) {
                out.writeByte(flag);
            }
            for (Object value : values) {
                write(out, value);
            }
        } catch (IOException e) {
            // DataOutputStream declares IOException, so it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        // The buffer is sized to the bytes written; put leaves the position at the end, which is
        // why decoding rewinds.
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.size());
        buffer.put(bytes.toByteArray());
        return buffer;
    }

    private static void write(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.writeByte(NULL);
        } else if (value instanceof Boolean) {
            out.writeByte((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.writeByte(INT);
            out.writeInt(((Number) value).intValue());
        } else if (value instanceof Long) {
            out.writeByte(LONG);
            out.writeLong((Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            out.writeByte(DOUBLE);
            out.writeDouble(((Number) value).doubleValue());
        } else if (value instanceof String) {
            // The length is the UTF-8 byte count, not the char count: "é" is one char but two
            // bytes.
            byte[] utf8 = ((String) value).getBytes(StandardCharsets.UTF_8);
            out.writeByte(STRING);
            out.writeInt(utf8.length);
            out.write(utf8);
        } else if (value instanceof byte[]) {
            out.writeByte(BYTES);
            out.writeInt(((byte[]) value).length);
            out.write((byte[]) value);
        } else if (value instanceof List) {
            out.writeByte(LIST);
            out.writeInt(((List) value).size());
            for (Object item : (List) value) {
                write(out, item);
            }
        } else if (value instanceof Map) {
            out.writeByte(MAP);
            out.writeInt(((Map) value).size());
            // Entries go out as alternating key and value after the count, in the map's own
            // iteration order.
            for (Object entry : ((Map) value).entrySet()) {
                write(out, ((Map.Entry) entry).getKey());
                write(out, ((Map.Entry) entry).getValue());
            }
        } else {
            // Any other type, such as a Set, is rejected; value is non-null here, so getClass is
            // safe to call.
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    private static Object read(ByteBuffer in) {
        // Running out before a type byte is corruption; a value cut short inside its content fails
        // in ByteBuffer's getters with BufferUnderflowException instead.
        if (!in.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        byte type = in.get();
        switch (type) {
            case NULL:
                return null;
            case TRUE:
                return Boolean.TRUE;
            case FALSE:
                return Boolean.FALSE;
            case INT:
                // Numbers are read in the buffer's byte order, which is big-endian for a new
                // ByteBuffer, matching DataOutputStream.
                return in.getInt();
            case LONG:
                return in.getLong();
            case DOUBLE:
                return in.getDouble();
            case STRING:
            case BYTES: {
                // A negative length read here fails with NegativeArraySizeException.
                byte[] bytes = new byte[in.getInt()];
                in.get(bytes);
                return type == STRING ? new String(bytes, StandardCharsets.UTF_8) : bytes;
            }
            case LIST: {
                int size = in.getInt();
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(read(in));
                }
                return list;
            }
            case MAP: {
                int size = in.getInt();
                // A repeated key keeps the value read last.
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    map.put(read(in), read(in));
                }
                return map;
            }
            default:
                throw new IllegalArgumentException("Message corrupted");
        }
    }
}
