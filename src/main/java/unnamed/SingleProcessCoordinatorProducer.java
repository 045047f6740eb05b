package unnamed;

import java.io.File;

/** Gives each file a storage handler of this process. */
public final class SingleProcessCoordinatorProducer implements CoordinatorProducer {
    public static final SingleProcessCoordinatorProducer INSTANCE = new SingleProcessCoordinatorProducer();

    private SingleProcessCoordinatorProducer() {
    }

    @Override
    public Object invoke(Object file) {
        return new StorageHandler((File) file);
    }
}
