package unnamed;

/** Parses messages of a registered type. */
public interface Parser {
    ProtoMessage parse(Class type, CodedInput input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException;
}
