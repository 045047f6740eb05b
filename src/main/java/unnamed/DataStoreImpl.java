package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

/** One data store over the file its storage names; the file's connection opens on first use. */
public final class DataStoreImpl {
    public final FileStorage storage;
    public final Lazy connection;

    public DataStoreImpl(FileStorage storage) {
        this.storage = storage;
        this.connection = LazyKt.lazy(new DataStoreProvider(this, 1));
    }
}
