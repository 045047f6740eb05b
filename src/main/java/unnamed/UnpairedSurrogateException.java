/*
 * Illegal-argument error whose message gives the surrogate's index and the size.
 */
package unnamed;

public final class UnpairedSurrogateException extends IllegalArgumentException {
  public UnpairedSurrogateException(int index, int size) {
    super(StringUtil.joinNumbers(index, size, "Unpaired surrogate at index ", " of "));
  }
}
