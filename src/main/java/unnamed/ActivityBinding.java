package unnamed;

/**
 * The activity a plugin is attached to.
 */
public interface ActivityBinding {
}
