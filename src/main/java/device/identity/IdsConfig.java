/*
 * Shared state for identifier collection. It holds static volatile slots for two identifiers and a
 * token, which different threads write, plus a single-thread executor. A latch of count 2 is what
 * IdsFetchTask waits on, on API 28 and up, before it reads those identifiers. Holder yields one
 * instance carrying the ConfigStore and DeviceInfoProvider that the fetch task uses. decrypt
 * rewrites a char array in place and returns it as a String.
 */
package device.identity;

import android.os.Build;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IdsConfig {

  public static final String TAG = IdsConfig.decrypt(new char[0],
      "");
  public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
  /**
   * await returns after two countDown calls or when its timeout ends.
   */
  public static final CountDownLatch READY_LATCH = new CountDownLatch(2);
  public static volatile String oaid = null;
  public static volatile String aaid = null;
  public static final boolean isAndroidP = Build.VERSION.SDK_INT >= 28;
  public volatile boolean initialized = false;
  public static volatile String sToken = null;
  public static volatile boolean collectEnabled = false;
  public ConfigStore configStore;
  public DeviceInfoProvider helper;

  /**
   * Writes results back into message, so the caller's array changes; chars above 255 are XORed
   * with the key char masked to 255 (& binds tighter than ^), other chars go through a byte-wide
   * rotate, add, XOR, subtract and rotate chain that depends on the index.
   */
  public static String decrypt(char[] message, String key) {
    int len = key.length();

    for (int i = 0; i < message.length; ++i) {
      int ch = (int) message[i];
      if (ch > 255) {
        char newCh = (char) ((ch ^ 255 & key.charAt(i % len)) & '\uffff');
        message[i] = newCh;
      } else {
        int t1 = ch << 7 | ch >> 1;
        t1 = t1 & 255;
        int t2 = t1 + i;
        t2 = t2 & 255;
        t2 = t2 ^ i;
        t2 = t2 & 255;
        t2 = t2 + 7;
        t2 = t2 & 255;
        t2 = t2 << 7 & 255 ^ t2 >> 1 & 255;
        t2 = t2 & 255;
        t2 = t2 - 249;
        t2 = t2 & 255;
        t2 = t2 << 5 & 255 | t2 >> 3 & 255;
        t2 = t2 & 255;
        byte newCh = (byte) (t2 ^ (byte) key.charAt(i % len));
        message[i] = (char) (newCh & 255 & 255);
      }
    }

    return new String(message);
  }

  /**
   * The nested class creates INSTANCE on first access, once, under the JVM's class-initialization
   * locking.
   */
  public static class Holder {

    public static final IdsConfig INSTANCE = new IdsConfig();
  }
}
