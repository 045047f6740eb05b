package unnamed;

/** The extension registry handed to parsing. */
public interface ExtensionRegistryLite {
}
