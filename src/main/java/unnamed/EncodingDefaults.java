package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class EncodingDefaults {
    /** Strings in protocol buffers are UTF-8. */
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private EncodingDefaults() {
    }
}
