package unnamed;

import java.io.File;

/** Gives each file a storage handler of this process. */
public final class WindowExtensionProvider implements ExtensionInterface {
    public static final WindowExtensionProvider INSTANCE = new WindowExtensionProvider();

    private WindowExtensionProvider() {
    }

    @Override
    public Object invoke(Object file) {
        return new StorageHandler((File) file);
    }
}
