package unnamed;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

/**
 * Shows the Flutter UI; renderer is null while it is detached.
 */
public final class RenderHost {
    public FlutterRenderer renderer;
}
