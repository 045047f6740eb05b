package unnamed;

/**
 * The outcome of a database operation: a value, or an error message with its details.
 */
public interface ResultCallback {
    void onSuccess(Object value);

    void onError(String message, Object details);
}
