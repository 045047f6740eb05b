package unnamed;

/**
 * Receives the events ActivityEventDispatcher dispatches for an activity.
 */
public interface EventRegistry {
    void handleEvent(ActivityEvent event);
}
