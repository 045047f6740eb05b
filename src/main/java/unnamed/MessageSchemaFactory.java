package unnamed;

/** Makes message schemas. */
public interface MessageSchemaFactory {
}
