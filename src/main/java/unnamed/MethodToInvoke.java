package unnamed;

public final class MethodToInvoke {
    private MethodToInvoke() {
    }

    /**
     * Maps the runtime's method number (1 to 7, see GeneratedMessageLite) to the code a message's
     * hook switches on.
     */
    public static int toMethodCode(int method) {
        if (method < GeneratedMessageLite.GET_MEMOIZED_IS_INITIALIZED || method > GeneratedMessageLite.GET_PARSER) {
            throw new IllegalArgumentException("Unknown method: " + method);
        }
        return method - GeneratedMessageLite.GET_MEMOIZED_IS_INITIALIZED;
    }
}
