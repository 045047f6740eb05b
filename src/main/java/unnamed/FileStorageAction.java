package unnamed;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kind 0: frees file for a new connection (a closed connection's action); any other kind: gives
 * the store's file.
 */
public final class FileStorageAction implements Function0 {
    public final int kind;
    public final File file;

    public FileStorageAction(int kind, File file) {
        this.kind = kind;
        this.file = file;
    }

    @Override
    public Object invoke() {
        if (kind != 0) {
            return file;
        }
        synchronized (FileStorage.activeFilesLock) {
            FileStorage.activeFiles.remove(file.getAbsolutePath());
        }
        return Unit.INSTANCE;
    }
}
