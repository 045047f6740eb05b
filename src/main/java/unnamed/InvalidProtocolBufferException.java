package unnamed;

import java.io.IOException;

/** Thrown when the input is not a well-formed protocol buffer. */
public class InvalidProtocolBufferException extends IOException {
    public InvalidProtocolBufferException(String message) {
        super(message);
    }
}
