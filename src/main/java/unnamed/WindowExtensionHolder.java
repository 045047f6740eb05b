package unnamed;

import java.util.LinkedHashSet;

public final class WindowExtensionHolder {
    public static final LinkedHashSet pendingKeys;
    public static final Object lockObject;
    public final ExtensionInterface provider;
    public final ExtensionConfig config;

    static {
        pendingKeys = new LinkedHashSet();
        lockObject = new Object();
    }

    public WindowExtensionHolder(ExtensionConfig params) {
        this.provider = WindowExtensionProvider.INSTANCE;
        this.config = params;
    }
}
