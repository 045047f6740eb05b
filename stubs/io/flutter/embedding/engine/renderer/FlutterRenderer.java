/*
 * Stand-in for the Flutter engine's renderer (io.flutter.embedding.engine.renderer.FlutterRenderer):
 * keeps the listeners told when the Flutter UI is displayed.
 */
package io.flutter.embedding.engine.renderer;

import java.util.ArrayList;
import java.util.List;

import unnamed.RenderListener;

public final class FlutterRenderer {
    private final List<RenderListener> listeners = new ArrayList<>();

    public void addIsDisplayingFlutterUiListener(RenderListener listener) {
        listeners.add(listener);
    }

    public void removeIsDisplayingFlutterUiListener(RenderListener listener) {
        listeners.remove(listener);
    }

    /** The engine rendered its first frame: the UI is displayed. */
    public void onFirstFrame() {
        for (RenderListener listener : new ArrayList<>(listeners)) {
            listener.onUiDisplayed();
        }
    }
}
