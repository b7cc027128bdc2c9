/*
 * Holds the app metadata a tombstone carries, with every field defaulting to "unknown" or 0.
 */
package crash.report2;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationInfo2 implements Serializable {

  public String packageName = "unknown";
  public String versionName = "unknown";
  public String buildType = "unknown";
  public String nativeLibraryDir = "unknown";
  public long startTime = 0L;

  @Override
  public String toString() {
    // Renders the fields as JSON nested under "applicationInfo" with an indent of 4; the upload
    // task embeds this text in originalLog, and a JSONException yields an empty string.
    try {
      JSONObject objectDetail = new JSONObject();
      objectDetail.put("packageName", packageName);
      objectDetail.put("versionName", versionName);
      objectDetail.put("buildType", buildType);
      objectDetail.put("nativeLibraryDir", nativeLibraryDir);
      objectDetail.put("startTime", startTime);
      JSONObject object = new JSONObject().put("applicationInfo", objectDetail);
      return object.toString(4);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return "";
  }
}
