package unnamed;

import android.view.View;
import android.view.Window;

public class EdgeToEdgeWindow extends WindowControllerBase {
    public final Window window;

    public EdgeToEdgeWindow(Window window) {
        this.window = window;
    }

    @Override // unnamed.WindowControllerBase
    public final void setEdgeToEdge(boolean enabled) {
        Window window = this.window;
        if (enabled) {
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8192);
            return;
        }
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (-8193));
    }
}
