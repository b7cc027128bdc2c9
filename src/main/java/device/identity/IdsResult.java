package device.identity;

/**
 * The outcome of a token fetch: 200 with the id, or an error code (1000 no response, 1002 bad
 * JSON, 1004 other error, 1005 nothing decoded, 1007 no id in the data).
 */
public class IdsResult {

  public final int code;
  public final String id;

  public IdsResult(int code, String id) {
    this.code = code;
    this.id = id;
  }

  public static IdsResult ofCode(int code) {
    return new IdsResult(code, "");
  }
}
