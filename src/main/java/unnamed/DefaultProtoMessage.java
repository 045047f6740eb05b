/*
 * Defines a message type with no fields on top of GeneratedMessageLite. A single default instance
 * is created and registered when the class loads. parseFrom hands parsing to the base class with
 * that instance. dynamicMethod answers the runtime's requests for metadata, new instances,
 * builders and a shared parser.
 */
package unnamed;

public final class DefaultProtoMessage
        extends GeneratedMessageLite {

    private static final DefaultProtoMessage DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new DefaultProtoMessage();
        GeneratedMessageLite.registerDefaultInstance(DefaultProtoMessage.class, DEFAULT_INSTANCE);
    }

    public static DefaultProtoMessage parseFrom(final CodedInput input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (DefaultProtoMessage)
                GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DefaultProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Runtime hook: the method code selects what the message runtime asks for.
    @Override
    public final Object dynamicMethod(final int method) {
        // Codes not matched below, including 1, reach throw null, which raises a
        // NullPointerException.
        final int type = MethodToInvoke.toMethodCode(method);
        switch (type) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "\0\0", null);
            case 3:
                return new DefaultProtoMessage();
            case 4:
                return new GeneratedMessageBuilder(DEFAULT_INSTANCE, 0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked lazy creation. The volatile read avoids locking once PARSER is
                // set, and the recheck under the class lock makes racing threads share one parser.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (DefaultProtoMessage.class) {
                        final Parser staticParser = PARSER;
                        if (staticParser == null) {
                            parser = new ReflectiveParser();
                            PARSER = parser;
                        } else {
                            parser = staticParser;
                        }
                    }
                }
                return parser;
            default:
        }
        throw null;
    }

    private static volatile Parser PARSER;
}
