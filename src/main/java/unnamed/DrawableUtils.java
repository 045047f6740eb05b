package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableUtils {
    private DrawableUtils() {
    }

    /**
     * Whether the drawable has a constant state that other drawables may share, so that it must
     * be mutated before a tint is set on it.
     */
    public static boolean isTintable(Drawable drawable) {
        return drawable.getConstantState() != null;
    }
}
