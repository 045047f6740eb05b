package unnamed;

import java.io.Closeable;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/** The open connection to a store's file; close runs onClose once, which frees the file. */
public final class FileConnection implements Closeable {
    public final File file;
    public final StorageHandler storageHandler;
    public final FileStorageAction onClose;
    private final AtomicBoolean closed = new AtomicBoolean();

    public FileConnection(File file, StorageHandler storageHandler, FileStorageAction onClose) {
        this.file = file;
        this.storageHandler = storageHandler;
        this.onClose = onClose;
    }

    @Override
    public void close() {
        if (closed.compareAndSet(false, true)) {
            onClose.invoke();
        }
    }
}
