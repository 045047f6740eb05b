/*
 * Forwards an event to the activity's event registry. It does nothing when the activity is not an
 * EventSourceActivity or when its registry is null.
 */
package unnamed;

import android.app.Activity;

public abstract class ActivityEventDispatcher {
    public static void dispatchEvent(Activity activity, ActivityEvent event) {
        if (!(activity instanceof EventSourceActivity)) {
            return;
        }
        EventSourceActivity source = (EventSourceActivity) activity;
        EventRegistry registry = source.getEventRegistry();
        if (registry == null)
            return;

        registry.handleEvent(event);
    }
}
