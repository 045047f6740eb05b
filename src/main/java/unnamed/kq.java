package unnamed;

import java.io.IOException;

/** Thrown when the input is not a well-formed protocol buffer. */
public class kq extends IOException {
    public kq(String message) {
        super(message);
    }
}
