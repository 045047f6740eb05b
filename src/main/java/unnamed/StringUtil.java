package unnamed;

public final class StringUtil {
    private StringUtil() {
    }

    /** Returns prefix + first + separator + second, e.g. "at index 3 of 5". */
    public static String joinNumbers(int first, int second, String prefix, String separator) {
        return prefix + first + separator + second;
    }
}
