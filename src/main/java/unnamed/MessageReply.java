package unnamed;

/**
 * Receives the other side's reply to a message sent on a message channel.
 */
public interface MessageReply {
    void reply(Object message);
}
