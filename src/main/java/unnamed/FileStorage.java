/*
 * Holds what a file-backed store needs: the function that produces its file and the single-process
 * coordinator producer. activeFiles, guarded by activeFilesLock, is shared by all stores; when a
 * connection closes, its kind-0 FileStorageAction removes that file's absolute path.
 */
package unnamed;

import java.util.LinkedHashSet;

public final class FileStorage {
    public static final LinkedHashSet activeFiles;
    public static final Object activeFilesLock;
    public final CoordinatorProducer coordinatorProducer;
    public final FileStorageAction produceFile;

    static {
        activeFiles = new LinkedHashSet();
        activeFilesLock = new Object();
    }

    public FileStorage(FileStorageAction produceFile) {
        this.coordinatorProducer = SingleProcessCoordinatorProducer.INSTANCE;
        this.produceFile = produceFile;
    }
}
