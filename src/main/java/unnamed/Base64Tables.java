package unnamed;

import java.util.Arrays;

/**
 * The base-64 alphabet of Base64Codec. DECODE maps each byte to its 6-bit value, to SKIP for
 * whitespace (the line breaks and spaces the decoder ignores), to PAD for '=' and to BAD for any
 * other byte. All three marks are negative, so a group OR'd from them stays negative.
 */
public final class Base64Tables {
    public static final int SKIP = -1;
    public static final int PAD = -2;
    public static final int BAD = -3;
    public static final byte[] ENCODE = new byte[64];
    public static final int[] DECODE = new int[256];

    static {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        Arrays.fill(DECODE, BAD);
        for (int i = 0; i < 64; i++) {
            ENCODE[i] = (byte) alphabet.charAt(i);
            DECODE[alphabet.charAt(i)] = i;
        }
        for (char c : new char[] {'\t', '\n', '\r', ' '}) {
            DECODE[c] = SKIP;
        }
        DECODE['='] = PAD;
    }

    private Base64Tables() {
    }
}
