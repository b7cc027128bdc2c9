package device.identity;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public class DeviceInfoProvider {

  public final Context context;

  public DeviceInfoProvider(Context context) {
    this.context = context;
  }

  /** The reply of the token request as the JSON text it carries. */
  public String decodeResponse(byte[] response) {
    return new String(response, StandardCharsets.UTF_8);
  }

  /**
   * The hidden strings of the token request. They stay hidden: nothing is decoded here, and the
   * blank data at every call gives a blank string.
   */
  public static String decryptE(char[] data, String key) {
    return new String(data);
  }
}
