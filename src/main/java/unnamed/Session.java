/*
 * Holds one mutable method channel reference, null until assigned.
 */
package unnamed;

public final class Session {
    public MethodChannel channel;
}
