package app.codec;

/**
 * Exception thrown when an error occurs in a codec operation.
 * Provides a static method to check if a result is valid (not negative).
 */
public class CodecException extends RuntimeException {
  public CodecException(String msg) {
    super(msg);
  }

  /**
   * Checks the codec result value and returns it if valid.
   * Throws a CodecException with the result if the value is negative (error code).
   */
  public static int checkCode(int result) {
    // Zero counts as success and is returned unchanged. Only negative codes throw.
    if (result < 0) {
      throw new CodecException("Error from codec: " + result);
    }

    return result;
  }
}
