package unnamed;

/** Parses a message of any type that registered its default instance (GeneratedMessageLite.w). */
public final class ReflectiveParser implements Parser {
    @Override
    public ProtoMessage parse(Class type, CodedInput input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.t(GeneratedMessageLite.defaultInstanceOf(type), input, extensionRegistry);
    }
}
