package unnamed;

/** The hooks the tint manager is given (kind 1, the only kind). */
public final class TintHook {
    public final int kind;

    public TintHook(int kind) {
        this.kind = kind;
    }
}
