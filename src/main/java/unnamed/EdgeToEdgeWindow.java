/*
 * Sets or clears light status bar icons on one window. Enabling also clears translucent status and
 * lets the window draw system bar backgrounds. Disabling only removes the light-status-bar bit and
 * leaves the other window flags alone.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class EdgeToEdgeWindow extends WindowControllerBase {
    public final Window window;

    public EdgeToEdgeWindow(Window window) {
        this.window = window;
    }

    @Override // unnamed.WindowControllerBase
    public final void setEdgeToEdge(boolean enabled) {
        if (enabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            // OR-ing keeps every other system UI bit that is already set, and the AND-NOT below
            // clears only this one.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return;
        }
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
