package unnamed;

/**
 * Parses a message of any type that registered its default instance
 * (GeneratedMessageLite.registerDefaultInstance).
 */
public final class ReflectiveParser implements Parser {
    @Override
    public ProtoMessage parse(Class type, CodedInput input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(GeneratedMessageLite.defaultInstanceOf(type), input, extensionRegistry);
    }
}
