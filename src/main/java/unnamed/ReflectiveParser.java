package unnamed;

/** Parses a message of any type that registered its default instance (cn.w). */
public final class ReflectiveParser implements Parser {
    @Override
    public ProtoMessage parse(Class type, CodedInput input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return cn.t(cn.defaultInstanceOf(type), input, extensionRegistry);
    }
}
