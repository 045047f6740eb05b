/*
 * IllegalStateException subtype that passes its message straight to the superclass.
 */
package unnamed;

public final class StateFailure extends IllegalStateException {
    public StateFailure(String message) {
        super(message);
    }
}
