package unnamed;

/**
 * A row of a label layout; kind tells which row it is.
 */
public abstract class BaseRow {
    public final int kind;

    public BaseRow(int kind) {
        this.kind = kind;
    }

    public abstract BaseNode getLabel();

    public abstract TextStyle getStyle();

    public abstract Integer getSize();
}
