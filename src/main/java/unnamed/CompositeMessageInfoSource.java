package unnamed;

/** Message info sources asked in turn. */
public final class CompositeMessageInfoSource implements MessageInfoSource {
    public MessageInfoSource[] sources;
}
