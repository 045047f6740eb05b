package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Formats one byte as two lowercase hex digits. Kind 2 (the APK's SHA-256) and kind 3 (a signing
 * certificate's fingerprint) write the same form.
 */
public final class ByteFormatter implements Function1<Byte, CharSequence> {
    public final int kind;

    public ByteFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public CharSequence invoke(Byte value) {
        return String.format("%02x", value & 0xff);
    }
}
