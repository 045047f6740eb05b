/*
 * Lazily builds one process-wide instance that wraps TintManager and installs a TintHook on it.
 * The instance serves drawables through that manager, and applyTint applies a TintInfo to a
 * drawable as a colour filter. initialize must run before getDrawable, whose delegate is otherwise
 * null.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;

public final class ResourceManagerInternal {
    public static final PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public static ResourceManagerInternal instance;
    public TintManager delegate;

    public static synchronized void initialize() {
        if (instance == null) {
            ResourceManagerInternal created = new ResourceManagerInternal();
            instance = created;
            created.delegate = TintManager.get();
            TintManager manager = created.delegate;
            TintHook hooks = new TintHook(1);
            // The hook is assigned under the manager's own lock, separate from the class lock that
            // initialize holds.
            synchronized (manager) {
                manager.hooks = hooks;
            }
        }
    }

    public final synchronized Drawable getDrawable(Context context, int resId) {
        return this.delegate.getDrawable(context, resId);
    }

    public static void applyTint(Drawable drawable, TintInfo tint, int[] stateSet) {
        PorterDuff.Mode mode;
        PorterDuffColorFilter filter;
        ColorStateList tintList;
        // A tintable drawable whose mutate returns another object is left untouched, with only a
        // debug log.
        if (DrawableUtils.isTintable(drawable) && drawable.mutate() != drawable) {
            Log.d("ResourceManagerInternal", "Mutated drawable is not the same instance as the input.");
            return;
        }
        if (!tint.hasTintList && !tint.hasTintMode) {
            drawable.clearColorFilter();
            return;
        }
        if (tint.hasTintList) {
            tintList = tint.tintList;
        } else {
            tintList = null;
        }
        if (tint.hasTintMode) {
            mode = tint.tintMode;
        } else {
            // Without a tint mode the manager's default mode is used. A mode alone, with no tint
            // list, gives a null filter, which clears any existing one.
            mode = TintManager.DEFAULT_MODE;
        }
        if (tintList != null && mode != null) {
            // The colour is resolved for the given state set, falling back to 0 when no state
            // matches.
            filter = TintManager.getPorterDuffColorFilter(tintList.getColorForState(stateSet, 0), mode);
        } else {
            filter = null;
        }
        drawable.setColorFilter(filter);
    }
}
