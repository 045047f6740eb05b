/*
 * Codes carried by FileSelectorError; the one constant marks an illegal argument.
 */
package unnamed;

public enum FileSelectorErrorCode {
    ILLEGAL_ARGUMENT_EXCEPTION
}
