package unnamed;

/**
 * A file the user picked: where a copy can be read, its type, name, size and content.
 */
public final class SelectedFile {
    public final String path;
    public final String mimeType;
    public final String name;
    public final long size;
    public final byte[] bytes;
    public final FileSelectorError error;

    public SelectedFile(String path, String mimeType, String name, long size, byte[] bytes, FileSelectorError error) {
        this.path = path;
        this.mimeType = mimeType;
        this.name = name;
        this.size = size;
        this.bytes = bytes;
        this.error = error;
    }
}
