package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

/** One user's store over the file its holder names; the file's connection opens on first use. */
public final class UserInfo {
    public final FileStorage extensionHolder;
    public final Lazy connection;

    public UserInfo(FileStorage extensionHolder) {
        this.extensionHolder = extensionHolder;
        this.connection = LazyKt.lazy(new DataStoreProvider(this, 1));
    }
}
