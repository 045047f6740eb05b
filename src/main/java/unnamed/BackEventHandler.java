package unnamed;

/**
 * The platform side's handler of the back gesture channel (kind 8): incoming calls succeed with no value.
 */
public final class BackEventHandler implements MethodCallHandler {
    public final int type;

    public BackEventHandler(int type) {
        this.type = type;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        result.success(null);
    }
}
