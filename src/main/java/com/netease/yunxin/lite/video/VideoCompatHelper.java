/*
 * Picks a capture frame rate from a config string of comma-separated KEY=value pairs whose keys
 * name five resolution tiers. parseString builds the map, and findBestFpsForCapture chooses the
 * smallest tier whose pixel limit covers width times height.
 */
package com.netease.yunxin.lite.video;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class VideoCompatHelper {

  private static final String KEY_1080P = "1080P";

  private static final String KEY_720P = "720P";

  private static final String KEY_480P = "480P";

  private static final String KEY_LOW = "LOW";

  private static final String KEY_LOWEST = "LOWEST";

  private static final int QUALITY_1080P_PIXEL = 1920 * 1080;

  private static final long QUALITY_720P_PIXEL = 1280 * 720;

  private static final long QUALITY_480P_PIXEL = 640 * 480;

  private static final long QUALITY_LOW_PIXEL = 320 * 240;

  private static final long QUALITY_LOWEST_PIXEL = 160 * 120;

  /**
   * Returns -1 for an empty config or more than 1920x1080 pixels. For example, 640x360 is 230400
   * pixels, above 76800 and within 307200, so the 480P value is used. A missing or non-numeric
   * value makes Integer.parseInt throw NumberFormatException.
   */
  public static int findBestFpsForCapture(String config, int width, int height) {
    if (!TextUtils.isEmpty(config)) {
      Map<String, String> fpsRanges = parseString(config);
      if (fpsRanges == null) return -1;
      // Widened to long before multiplying so large sizes cannot overflow int.
      long imagePixel = (long) width * (long) height;
      if (imagePixel <= QUALITY_LOWEST_PIXEL) {
        return Integer.parseInt(fpsRanges.get(KEY_LOWEST));
      } else if (imagePixel <= QUALITY_LOW_PIXEL) {
        return Integer.parseInt(fpsRanges.get(KEY_LOW));
      } else if (imagePixel <= QUALITY_480P_PIXEL) {
        return Integer.parseInt(fpsRanges.get(KEY_480P));
      } else if (imagePixel <= QUALITY_720P_PIXEL) {
        return Integer.parseInt(fpsRanges.get(KEY_720P));
      } else if (imagePixel <= QUALITY_1080P_PIXEL) {
        return Integer.parseInt(fpsRanges.get(KEY_1080P));
      }
    }
    return -1;
  }

  private static Map<String, String> parseString(String config) {
    HashMap<String, String> map = new HashMap<>();
    if (TextUtils.isEmpty(config)) {
      return null;
    }
    for (String s : config.split(",")) {
      if (TextUtils.isEmpty(s)) {
        continue;
      }
      // Entries that do not split into exactly two parts are skipped: "a=b=c" gives three, and
      // "a=" gives one because split drops trailing empty strings. A repeated key keeps its last
      // value.
      String[] value = s.split("=");
      if (value.length == 2) {
        map.put(value[0], value[1]);
      }
    }
    return map;
  }
}
