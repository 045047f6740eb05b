package unnamed;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * A queue of messages holding at most its capacity.
 */
public final class MessageQueue extends ArrayBlockingQueue<Object> {
    public MessageQueue(int capacity) {
        super(capacity);
    }
}
