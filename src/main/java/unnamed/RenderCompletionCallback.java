/*
 * Runs its runnable the first time the UI is displayed, then unregisters from the host's renderer
 * if it has one, so later display events don't run it again.
 */
package unnamed;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public final class RenderCompletionCallback implements RenderListener {
    public final RenderHost host;
    public final Runnable runnable;

    public RenderCompletionCallback(RenderHost host, Runnable runnable) {
        this.host = host;
        this.runnable = runnable;
    }

    @Override
    public final void onUiNoLongerDisplayed() {
    }

    @Override
    public final void onUiDisplayed() {
        this.runnable.run();
        FlutterRenderer renderer = this.host.renderer;
        if (renderer != null) {
            renderer.removeIsDisplayingFlutterUiListener(this);
        }
    }
}
