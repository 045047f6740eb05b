// Stand-in for androidx.window.extensions.layout.WindowLayoutInfo: the device's report of a
// window's layout, the list of its display features (folds, hinges).
package androidx.window.extensions.layout;

import java.util.List;

public final class WindowLayoutInfo {
    private final List displayFeatures;

    public WindowLayoutInfo(List displayFeatures) {
        this.displayFeatures = displayFeatures;
    }
}
