package unnamed;

import android.content.Intent;
import android.net.Uri;

/**
 * The file selector plugin's calls on the host side.
 */
public interface FileSelectionApi {
    SelectedFile readFileDetails(Uri uri);

    void openFileChooser(Intent intent, int requestCode, FileChooserCallback callback) throws Exception;
}
