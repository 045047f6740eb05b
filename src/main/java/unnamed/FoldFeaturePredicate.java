/*
 * Predicate over sidecar display features that returns true for a feature to reject: any type
 * other than 1, or bounds with zero width or height.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FoldFeaturePredicate extends Lambda implements Function1 {
    /**
     * A single shared instance with arity 1.
     */
    public static final FoldFeaturePredicate INSTANCE = new FoldFeaturePredicate(1);

    public FoldFeaturePredicate(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object feature) {
        return isInvalidDisplayFeature((SidecarDisplayFeature) feature);
    }

    public final Boolean isInvalidDisplayFeature(SidecarDisplayFeature sidecarDisplayFeature) {
        return sidecarDisplayFeature.getType() != 1 || sidecarDisplayFeature.getRect().width() == 0 || sidecarDisplayFeature.getRect().height() == 0;
    }
}
