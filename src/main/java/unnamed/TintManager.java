/*
 * Gives shared access to one lazily created manager that loads drawables through ContextCompat and
 * builds PorterDuff color filters.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** The shared tint manager: loads drawables and makes tint color filters. */
public final class TintManager {
    /**
     * SRC_IN draws the tint color only where the drawable has pixels.
     */
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;
    private static TintManager instance;

    /**
     * Starts null; nothing in this class assigns it.
     */
    public TintHook hooks;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized TintManager get() {
        if (instance == null) {
            instance = new TintManager();
        }
        return instance;
    }

    public Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static PorterDuffColorFilter getPorterDuffColorFilter(int color, PorterDuff.Mode mode) {
        return new PorterDuffColorFilter(color, mode);
    }
}
