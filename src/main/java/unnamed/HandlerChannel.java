package unnamed;

/**
 * A platform channel whose calls go to the handler set by the engine's caller (kind 10: scribe,
 * other kinds: spell check).
 */
public final class HandlerChannel {
    public final MethodChannel channel;
    public Object handler;

    public HandlerChannel(BinaryMessenger messenger, String name, MethodCodec codec, int kind) {
        channel = new MethodChannel(messenger, name, codec, null);
        channel.setMethodCallHandler(new FileSelectorHandler(kind, this));
    }
}
