/*
 * Marker type for events that an activity hands to its EventRegistry.
 */
package unnamed;

public interface ActivityEvent {
}
