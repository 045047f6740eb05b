package unnamed;

/**
 * Told when the Flutter UI starts and stops being displayed.
 */
public interface RenderListener {
    void onUiDisplayed();

    void onUiNoLongerDisplayed();
}
