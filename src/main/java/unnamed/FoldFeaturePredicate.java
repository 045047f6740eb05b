package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class FoldFeaturePredicate extends FunctionBase implements UnaryFunction {
    public static final FoldFeaturePredicate INSTANCE = new FoldFeaturePredicate(1);

    public FoldFeaturePredicate(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        return isInvalidDisplayFeature((SidecarDisplayFeature) obj);
    }

    public final Boolean isInvalidDisplayFeature(SidecarDisplayFeature sidecarDisplayFeature) {
        return sidecarDisplayFeature.getType() != 1 || sidecarDisplayFeature.getRect().width() == 0 || sidecarDisplayFeature.getRect().height() == 0;
    }
}
