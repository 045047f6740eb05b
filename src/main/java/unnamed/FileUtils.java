package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The file selector's files: picked content is copied into the app cache so that it can be read by path.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Copies the content at uri into a new folder of the app cache and returns the copy's path.
     * Throws IllegalArgumentException when the content's name would place the copy outside that folder.
     */
    public static String getPathFromUri(Context context, Uri uri) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, new String[]{"_display_name"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        if (name == null) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            name = extension == null ? "file_selector" : "file_selector." + extension;
        }
        File folder = new File(context.getCacheDir(), UUID.randomUUID().toString());
        File file = new File(folder, name);
        if (!folder.getCanonicalFile().equals(file.getCanonicalFile().getParentFile())) {
            throw new IllegalArgumentException("Trying to open path outside of the app cache directory: " + name);
        }
        if (!folder.mkdirs()) {
            throw new IOException("Unable to create " + folder);
        }
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new FileNotFoundException("No content at " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }
}
