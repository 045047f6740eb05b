package unnamed;

import java.util.List;

/**
 * The kinds of file a chooser accepts: MIME types and file extensions.
 */
public final class FileTypeFilter {
    public final List mimeTypes;
    public final List extensions;

    public FileTypeFilter(List mimeTypes, List extensions) {
        this.mimeTypes = mimeTypes;
        this.extensions = extensions;
    }
}
