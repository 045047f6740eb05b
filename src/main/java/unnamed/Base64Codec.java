/*
 * Converts between bytes and base-64 text using the lookup tables in Base64Tables. decode reads
 * whole four-character groups on a fast path and hands any other character to a per-character
 * state machine; on malformed input it logs an error and returns null. encode emits four table
 * characters for each three input bytes and pads the final partial group with '='. Both methods
 * are static and keep no state between calls.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class Base64Codec {

    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * A null argument fails with NullPointerException from getBytes. Skipped characters may appear
     * anywhere, even after padding, without changing the output.
     */
    public static byte[] decode(final String encoded) {
        byte[] tmp;
        final byte[] encodedBytes = encoded.getBytes(UTF8_CHARSET);
        final int len = encodedBytes.length;
        // Upper bound on the output size, since four characters carry at most three bytes: 8
        // characters give a 6-byte buffer. Skipped characters and padding make the real output
        // shorter, and the final copy trims it.
        final int len43 = len * 3 / 4;
        final byte[] buff = new byte[len43];
        final int[] alphabet = Base64Tables.DECODE;
        // v gathers six bits per valid character of the current group, and outIndex is the next
        // free slot in buff.
        int e = 0;
        int state = 0;
        int v = 0;
        int outIndex = 0;

        while (e < len) {
            // A table entry below zero makes the combined value negative, so the fast loop stops
            // at the first skipped, padding or invalid character and leaves it to the state
            // machine.
            if (state == 0) {
                // Fast path: decode whole groups of four valid characters.
                while (e + 4 <= len
                        && (v = (alphabet[encodedBytes[e] & 0xff] << 18) | (alphabet[encodedBytes[e + 1] & 0xff] << 12) | (alphabet[encodedBytes[e + 2] & 0xff] << 6) | alphabet[encodedBytes[e + 3] & 0xff]) >= 0) {
                    buff[outIndex + 2] = (byte) v;
                    buff[outIndex + 1] = (byte) (v >> 8);
                    buff[outIndex] = (byte) (v >> 16);
                    outIndex += 3;
                    e += 4;
                }
                // All input was consumed by whole groups, so the flush below sees state 0 and
                // writes nothing.
                if (e >= len) {
                    break;
                }
            }

            // state counts the characters of the current group; 4 and 5 follow padding.
            // In the alphabet, SKIP marks skipped characters and PAD the padding character.
            int ch = alphabet[encodedBytes[e++] & 0xff];
            switch (state) {
                case 0:
                    if (ch < 0) {
                        if (ch != Base64Tables.SKIP) {
                            Logger.logError("bad base-64");
                            return null;
                        }
                    } else {
                        v = ch;
                        state++;
                    }
                    break;
                case 1:
                    if (ch < 0) {
                        if (ch != Base64Tables.SKIP) {
                            Logger.logError("bad base-64");
                            return null;
                        }
                    } else {
                        v = (v << 6) | ch;
                        state++;
                    }
                    break;
                case 2:
                    if (ch < 0) {
                        if (ch == Base64Tables.PAD) {
                            // After two characters v holds 12 bits. The top 8 form one byte and
                            // the 4 low bits are dropped, and state 4 then requires a second '='.
                            buff[outIndex++] = (byte) (v >> 4);
                            state = 4;
                        } else if (ch != Base64Tables.SKIP) {
                            Logger.logError("bad base-64");
                            return null;
                        }
                    } else {
                        v = (v << 6) | ch;
                        state++;
                    }
                    break;
                case 3:
                    if (ch >= 0) {
                        v = (v << 6) | ch;
                        buff[outIndex++] = (byte) (v >> 16);
                        buff[outIndex++] = (byte) (v >> 8);
                        buff[outIndex++] = (byte) v;
                        state = 0;
                    } else if (ch == Base64Tables.PAD) {
                        // Three characters give 18 bits. Shifting by 10 and by 2 yields two bytes
                        // and drops the 2 spare low bits.
                        buff[outIndex++] = (byte) (v >> 10);
                        buff[outIndex++] = (byte) (v >> 2);
                        state = 5;
                    } else if (ch != Base64Tables.SKIP) {
                        Logger.logError("bad base-64");
                        return null;
                    }
                    break;
                case 4:
                    if (ch == Base64Tables.PAD) {
                        ++state;
                    } else if (ch != Base64Tables.SKIP) {
                        Logger.logError("bad base-64");
                        return null;
                    }
                    break;
                case 5:
                    // After full padding only skipped characters may follow.
                    if (ch != Base64Tables.SKIP) {
                        Logger.logError("bad base-64");
                        return null;
                    }
                    break;
                default:
                    break;
            }
        }

        // Flush a group that ended without padding.
        switch (state) {
            // A lone trailing character carries only 6 bits, which is too few for a byte.
            case 1:
                Logger.logError("bad base-64");
                return null;
            case 2:
                // Unpadded endings are accepted: two characters yield one byte and three yield
                // two, as in the padded cases.
                buff[outIndex++] = (byte) (v >> 4);
                break;
            case 3:
                buff[outIndex++] = (byte) (v >> 10);
                buff[outIndex++] = (byte) (v >> 2);
                break;
            // A single '=' after two characters leaves the group incomplete.
            case 4:
                Logger.logError("bad base-64");
                return null;
            default:
                break;
        }

        // When nothing was skipped or padded, the buffer is already the exact size and is returned
        // without a copy.
        if (outIndex == len43) {
            return buff;
        }
        tmp = new byte[outIndex];
        System.arraycopy(buff, 0, tmp, 0, outIndex);
        return tmp;
    }

    private static final byte EQUAL_SIGN = '=';


    public static String encode(final byte[] src) {
        final int len = src.length;
        final byte[] table = Base64Tables.ENCODE;

        // four characters for every three bytes, plus one padded group for the rest
        final int len43 = len / 3 * 4;
        final byte[] out;
        if (len % 3 > 0) {
            out = new byte[len43 + 4];
        } else {
            out = new byte[len43];
        }
        int outIndex = 0;
        int cL = -1;

        int s = 0;
        for (; ; ) {
            // Each full group packs three bytes into 24 bits and emits four 6-bit indices, most
            // significant first.
            if (s + 3 <= len) {
                int i = (src[s] & 0xFF) << 16 | (src[s + 1] & 0xFF) << 8 | (src[s + 2] & 0xFF);
                out[outIndex++] = table[(i >> 18) & 0x3F];
                out[outIndex++] = table[(i >> 12) & 0x3F];
                out[outIndex++] = table[(i >> 6) & 0x3F];
                out[outIndex++] = table[i & 0x3F];

                s += 3;

                // insert a line break when the group counter runs out
                if ((--cL) == 0) {
                    out[outIndex++] = '\n';
                    cL = 19;
                }
            } else {
                // last thing to do is take care of the special last few bits
                if (s == len - 1) {
                    // One leftover byte is shifted left by 4 to make 12 bits, which gives two
                    // characters followed by two '='.
                    final int val0 = (src[s] & 0xFF) << 4;
                    out[outIndex++] = table[(val0 >> 6) & 0x3F];
                    out[outIndex++] = table[val0 & 0x3F];
                    out[outIndex++] = EQUAL_SIGN;
                    out[outIndex++] = EQUAL_SIGN;
                } else if (s == len - 2) {
                    // Two leftover bytes make 16 bits, shifted left by 2 to 18, which gives three
                    // characters and one '='. When len is a multiple of 3, s equals len and
                    // neither branch writes.
                    final int val0 = (src[s] & 0xFF) << 10 | (src[s + 1] & 0xFF) << 2;
                    out[outIndex++] = table[(val0 >> 12) & 0x3F];
                    out[outIndex++] = table[(val0 >> 6) & 0x3F];
                    out[outIndex++] = table[val0 & 0x3F];
                    out[outIndex++] = EQUAL_SIGN;
                }
                break;
            }
        }
        return new String(out, StandardCharsets.US_ASCII);
    }
}
