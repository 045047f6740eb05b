package unnamed;

import java.io.File;

/** Coordinates the access of one process to a store's file. */
public final class StorageHandler {
    public final File file;

    public StorageHandler(File file) {
        this.file = file;
    }
}
