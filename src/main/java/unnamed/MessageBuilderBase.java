package unnamed;

/** Builds a message of defaultInstance's type; instance is the message built so far. */
public abstract class MessageBuilderBase implements Cloneable {
    public final ProtoMessage defaultInstance;
    public GeneratedMessageLite instance;

    protected MessageBuilderBase(ProtoMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = newInstance();
    }

    private GeneratedMessageLite newInstance() {
        return (GeneratedMessageLite) ((GeneratedMessageLite) defaultInstance).dynamicMethod(GeneratedMessageLite.NEW_MUTABLE_INSTANCE);
    }

    /** A builder of the same class with its own message; the runtime keeps no field values to carry over. */
    public final MessageBuilderBase copy() {
        try {
            MessageBuilderBase builder = (MessageBuilderBase) super.clone();
            builder.instance = newInstance();
            return builder;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
