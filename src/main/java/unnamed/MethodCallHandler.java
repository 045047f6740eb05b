/*
 * Receives each decoded incoming method call together with the result object that answers it.
 */
package unnamed;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
