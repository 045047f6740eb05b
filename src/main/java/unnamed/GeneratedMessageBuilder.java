package unnamed;

/** The builder a message's hook hands out for NEW_BUILDER (kind 0, the only kind). */
public final class GeneratedMessageBuilder extends MessageBuilderBase {
    public GeneratedMessageBuilder(ProtoMessage defaultInstance, int kind) {
        super(defaultInstance);
    }
}
