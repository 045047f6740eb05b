package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of generated messages: the runtime reaches each message through its hook
 * dynamicMethod(method).
 */
public abstract class GeneratedMessageLite implements ProtoMessage {
    public static final int GET_MEMOIZED_IS_INITIALIZED = 1;
    public static final int SET_MEMOIZED_IS_INITIALIZED = 2;
    public static final int BUILD_MESSAGE_INFO = 3;
    public static final int NEW_MUTABLE_INSTANCE = 4;
    public static final int NEW_BUILDER = 5;
    public static final int GET_DEFAULT_INSTANCE = 6;
    public static final int GET_PARSER = 7;

    private static final Map<Class, GeneratedMessageLite> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    /** The runtime hook: answers one of the methods numbered above. */
    public abstract Object dynamicMethod(int method);

    public static void registerDefaultInstance(Class type, GeneratedMessageLite defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }

    static GeneratedMessageLite defaultInstanceOf(Class type) {
        GeneratedMessageLite instance = DEFAULT_INSTANCES.get(type);
        if (instance == null) {
            try {
                // Initializing the class registers its default instance.
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            instance = DEFAULT_INSTANCES.get(type);
        }
        if (instance == null) {
            throw new IllegalArgumentException("No default instance registered for " + type.getName());
        }
        return instance;
    }

    /**
     * Parses a message of defaultInstance's type. The runtime keeps no field values: each field of
     * the input is checked and skipped.
     */
    public static GeneratedMessageLite parseFrom(GeneratedMessageLite defaultInstance, CodedInput input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        GeneratedMessageLite message = (GeneratedMessageLite) defaultInstance.dynamicMethod(NEW_MUTABLE_INSTANCE);
        int tag;
        while ((tag = input.readTag()) != 0) {
            input.skipField(tag);
        }
        if ((Byte) message.dynamicMethod(GET_MEMOIZED_IS_INITIALIZED) != 1) {
            throw new InvalidProtocolBufferException("Message was missing required fields.");
        }
        return message;
    }
}
