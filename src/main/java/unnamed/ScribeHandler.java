package unnamed;

/**
 * Stylus handwriting, as the engine's caller provides it.
 */
public interface ScribeHandler {
    boolean isFeatureAvailable();

    void startStylusHandwriting();

    boolean isStylusHandwritingAvailable();
}
