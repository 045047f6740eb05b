package unnamed;

/** A built-in message info source: DEFAULT, or the fallback when the descriptor-based one is absent. */
public final class SimpleMessageInfoSource implements MessageInfoSource {
    public static final SimpleMessageInfoSource DEFAULT = new SimpleMessageInfoSource(0);

    public final int kind;

    public SimpleMessageInfoSource(int kind) {
        this.kind = kind;
    }
}
