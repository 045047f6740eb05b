package unnamed;

import kotlin.collections.ArraysKt;

public final class Strings {
    private Strings() {
    }

    /**
     * Joins the formatted bytes with the separator. defaults is the mask of Kotlin's joinToString
     * arguments left at their defaults (30: prefix, postfix, limit and truncated).
     */
    public static String joinToString(byte[] bytes, CharSequence separator, ByteFormatter transform, int defaults) {
        return ArraysKt.joinToString(bytes, separator, "", "", -1, "...", transform);
    }
}
