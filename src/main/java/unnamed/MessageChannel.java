/*
 * Sends a value over the messenger under the channel name after JSON-encoding it, and decodes the
 * raw reply before passing it to the caller's callback.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * A message channel: sends messages in the codec's form and passes the decoded reply on.
 */
public final class MessageChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final JsonCodec codec;

    public MessageChannel(BinaryMessenger messenger, String name, JsonCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message, final MessageReply callback) {
        // With a null callback the message goes out with no reply handler, so no reply is ever
        // decoded.
        messenger.send(name, codec.encodeMessage(message), callback == null ? null : new BinaryMessenger.BinaryReply() {
            @Override
            public void reply(ByteBuffer reply) {
                callback.reply(codec.decodeMessage(reply));
            }
        });
    }
}
