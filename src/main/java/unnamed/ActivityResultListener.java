package unnamed;

import android.content.Intent;

/**
 * Waits for the result of one file chooser request and hands it to the callback, once.
 */
public final class ActivityResultListener {
    public final FileSelectorHandler handler;
    public final int requestCode;
    public final FileChooserCallback callback;

    public ActivityResultListener(FileSelectorHandler handler, int requestCode, FileChooserCallback callback) {
        this.handler = handler;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return false;
        }
        callback.onResult(resultCode, data);
        ((ActivityBindingImpl) handler.delegate).removeResultListener(this);
        return true;
    }
}
