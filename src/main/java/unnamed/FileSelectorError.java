package unnamed;

/**
 * Why a picked file could not be copied.
 */
public final class FileSelectorError {
    public final FileSelectorErrorCode code;
    public final String message;

    public FileSelectorError(FileSelectorErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }
}
