package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a plugin to its activity and hands the activity's results to the listeners it added.
 */
public final class ActivityBindingImpl implements ActivityBinding {
    public final Activity activity;
    private final List<ActivityResultListener> resultListeners = new ArrayList<>();

    public ActivityBindingImpl(Activity activity) {
        this.activity = activity;
    }

    public void addResultListener(ActivityResultListener listener) {
        resultListeners.add(listener);
    }

    public void removeResultListener(ActivityResultListener listener) {
        resultListeners.remove(listener);
    }

    /** Called with the activity's onActivityResult; true when a listener took the result. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (ActivityResultListener listener : new ArrayList<>(resultListeners)) {
            handled |= listener.onActivityResult(requestCode, resultCode, data);
        }
        return handled;
    }
}
