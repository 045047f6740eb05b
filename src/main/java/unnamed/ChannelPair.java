/*
 * Immutable holder pairing one MessageSender, exposed as first, with one MessageReceiver, exposed
 * as second.
 */
package unnamed;

public final class ChannelPair {
    public final MessageSender first;
    public final MessageReceiver second;

    public ChannelPair(MessageSender messageSender, MessageReceiver messageReceiver) {
        this.first = messageSender;
        this.second = messageReceiver;
    }
}
