package unnamed;

import java.util.Map;

/**
 * Where EventStream forwards events. Kind 0: the push channel (target PushNotificationHandler),
 * which calls "event" on the Dart side once takeEvents has enabled events.
 */
public final class EventSink {
    public final int kind;
    public final Object target;

    public EventSink(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Returns false when the event was not delivered and must be kept. */
    public boolean send(Map<String, Object> event) {
        PushNotificationHandler handler = (PushNotificationHandler) target;
        if (!handler.eventsEnabled) {
            return false;
        }
        handler.channel.invokeMethod("event", event, null);
        return true;
    }
}
