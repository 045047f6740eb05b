package unnamed;

import android.content.Intent;

/**
 * Receives the result of a file chooser the plugin started.
 */
public interface FileChooserCallback {
    void onResult(int resultCode, Intent data);
}
