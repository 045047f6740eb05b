package unnamed;

/** Makes the storage handler for a store's file. */
public interface ExtensionInterface {
    Object invoke(Object file);
}
