package unnamed;

/**
 * An activity that hands its events to a registry.
 */
public interface EventSourceActivity {
    EventRegistry getEventRegistry();
}
