/*
 * Immutable row value holding a label node, palette, text style and size. It passes 6 to the
 * BaseRow constructor and returns label, style and size through BaseRow's overridden getters,
 * while palette is read only as a public field.
 */
package unnamed;

public final class LabelSpec extends BaseRow {
    public final Node label;
    public final Palette palette;
    public final TextStyle style;
    public final Integer size;

    public LabelSpec(Node label, Palette palette, TextStyle style, Integer size) {
        super(6);
        this.label = label;
        this.palette = palette;
        this.style = style;
        this.size = size;
    }

    @Override
    public BaseNode getLabel() {
        return this.label;
    }

    @Override
    public TextStyle getStyle() {
        return this.style;
    }

    @Override
    public Integer getSize() {
        return this.size;
    }
}
