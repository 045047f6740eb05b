/*
 * Supplies one of two values for a DataStore, chosen by type. Type 0 returns the storage handler
 * of the store's file connection. Any other type opens a new file connection: it resolves the
 * produced file to canonical form, registers that path in a shared set, and builds the connection
 * with a coordinator made for that file.
 */
package unnamed;

import java.io.File;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DataStoreProvider extends Lambda implements Function0 {
    public final int type;
    public final DataStoreImpl dataStore;

    public DataStoreProvider(DataStoreImpl dataStore, int type) {
        super(0);
        this.type = type;
        this.dataStore = dataStore;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.type) {
                case 0:
                    return ((FileConnection) this.dataStore.connection.getValue()).storageHandler;
                default:
                    FileStorage storage = this.dataStore.storage;
                    File canonicalFile = ((File) storage.produceFile.invoke()).getCanonicalFile();
                    // Holding the lock makes the check and the add one step, so two stores on the
                    // same canonical path can't both register; the second one throws
                    // IllegalStateException.
                    synchronized (FileStorage.activeFilesLock) {
                        String name = canonicalFile.getAbsolutePath();
                        Set set = FileStorage.activeFiles;
                        if (set.contains(name)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("There are multiple DataStores active for the same file: ");
                            sb.append(name);
                            sb.append(". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).");
                            throw new IllegalStateException(sb.toString());
                        }
                        set.add(name);
                    }
                    return new FileConnection(canonicalFile, (StorageHandler) storage.coordinatorProducer.invoke(canonicalFile), new FileStorageAction(0, canonicalFile));
            }
        } catch (Throwable t) {
            // invoke cannot declare checked exceptions, so a failure such as an IOException from
            // getCanonicalFile leaves as itself rather than wrapped.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions such as IOException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
