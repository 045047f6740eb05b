package unnamed;

/** Makes the storage handler for a store's file. */
public interface CoordinatorProducer {
    Object invoke(Object file);
}
