package unnamed;

/**
 * Told whether the framework handled a key event.
 */
public interface EventResponseHandler {
    void onFrameworkResponse(boolean handled);
}
