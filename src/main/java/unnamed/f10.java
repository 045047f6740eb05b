package unnamed;

/** Parses messages of a registered type. */
public interface f10 {
    ProtoMessage parse(Class type, CodedInput input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException;
}
