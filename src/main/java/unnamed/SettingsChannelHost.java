/*
 * Opens a JSON message channel named "flutter/settings" on the given messenger, alongside a
 * MessageQueue created with 20.
 */
package unnamed;

public final class SettingsChannelHost {
    public final MessageQueue messages = new MessageQueue(20);
    public final MessageChannel settingsChannel;

    public SettingsChannelHost(BinaryMessenger messenger) {
        settingsChannel =
                new MessageChannel(messenger, "flutter/settings", JsonCodec.INSTANCE, null);
    }
}
