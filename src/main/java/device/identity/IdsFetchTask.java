/*
 * Runnable that turns collected identifiers into a stored token. On API 28 and up it waits up to 3
 * seconds on READY_LATCH, then clears identifiers that fail a length and pattern check. It passes
 * them with the provider's Context to an external call and decodes the response, parses it as JSON
 * and checks a code field. A 200 with a non-empty id stores it in IdsConfig.sToken and in shared
 * preferences; other outcomes log a code at ERROR. Local codes: 1000 no response, 1002 bad JSON,
 * 1004 other exception, 1005 empty decoded id, 1007 missing id field.
 */
package device.identity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.ids.DeviceIds;

public class IdsFetchTask implements Runnable {

  public final IdsConfig config;

  public IdsFetchTask(IdsConfig config) {
    this.config = config;
  }

  @Override
  public void run() {
    IdsResult result;
    IdsConfig config = this.config;
    if (IdsConfig.isAndroidP) {
      try {
        if (IdsConfig.READY_LATCH != null) {
          // The wait also ends at the timeout, and an interrupt is swallowed, so the task goes on
          // with whatever identifiers are set.
          IdsConfig.READY_LATCH.await(3, TimeUnit.SECONDS);
        }
      } catch (InterruptedException ignored) {

      }
    }

    // drop identifiers that do not have the expected form
    String oaid = IdsConfig.oaid;
    // oaid is kept only if it is exactly 36 characters and matches the pattern; otherwise it is
    // set to "" and the request carries an empty value.
    boolean validOaid = !TextUtils.isEmpty(oaid) && oaid.length() == 36
        ? oaid.matches(DeviceIds.decryptD(new char[0], "")) : false;
    String id = "";
    if (!validOaid) {
      IdsConfig.oaid = "";
    }
    String aaid = IdsConfig.aaid;
    // The ternary clears an empty or short (under 16) aaid, and a longer one only when it starts
    // with the given prefix.
    if (!TextUtils.isEmpty(aaid) && aaid.length() >= 16
        ? aaid.startsWith(DeviceIds.decryptD(new char[0], "")) : true) {
      IdsConfig.aaid = "";
    }

    DeviceInfoProvider helper = config.helper;
    String requestOaid = IdsConfig.oaid;
    String requestAaid = IdsConfig.aaid;
    Context context = helper.context;
    String decodeData = null;
    byte[] response;
    if (context == null) {
      response = null;
    } else {
      response = com.netease.mobsec.grow.poly.a_2.aec4f0df9b91(context, requestOaid, requestAaid);
    }

    // A null context above or an empty response ends as code 1000.
    if (response != null && response.length > 0) {
      try {
        String encryptedData = helper.decodeResponse(response);
        JSONObject json = new JSONObject(encryptedData);
        int code = json.getInt(DeviceInfoProvider.decryptE(new char[0], ""));
        // A non-200 code from the response becomes the result code with an empty id.
        if (code != 200) {
          result = new IdsResult(code, "");
        } else {
          JSONObject dataObj = json.getJSONObject(
              DeviceInfoProvider.decryptE(new char[0], ""));
          String encryptedId = dataObj.optString(
              DeviceInfoProvider.decryptE(new char[0], ""),
              "");
          if (TextUtils.isEmpty(encryptedId)) {
            result = IdsResult.ofCode(1007);
          } else {
            String data = dataObj.toString();
            Context dataContext = helper.context;
            if (dataContext != null && !data.isEmpty()) {
              decodeData = com.netease.mobsec.grow.poly.a_2.wwy66f7bc987(dataContext, data);
            }
            if (TextUtils.isEmpty(decodeData)) {
              // code still holds 200 here, so success carries 200 with the decoded id, and an
              // empty decode replaces it with 1005.
              code = 1005;
            } else {
              id = decodeData;
            }
            result = new IdsResult(code, id);
          }
        }
      } catch (JSONException e) {
        result = IdsResult.ofCode(1002);
      } catch (Exception e) {
        result = IdsResult.ofCode(1004);
      }
    } else {
      result = IdsResult.ofCode(1000);
    }

    if (result.code == 200) {
      String resultId = result.id;
      // A 200 whose id is empty stores nothing.
      if (!TextUtils.isEmpty(resultId)) {
        IdsConfig.sToken = resultId;
        // apply writes to disk asynchronously, while the volatile sToken is visible to other
        // threads at once.
        config.configStore.preferences.edit().putString(ConfigStore.TOKEN_KEY,
            resultId).apply();
      }
    } else {
      Log.e(
          IdsConfig.decrypt(new char[0], ""),
          IdsConfig.decrypt(new char[0], "")
              + result.code);
    }
  }
}
