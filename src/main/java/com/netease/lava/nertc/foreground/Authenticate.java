/*
 * Runs a background check of an app key against a remote configuration server and reports through
 * a callback when the reply marks the key as refused. A single shared instance comes from
 * getInstance and is started as a thread. run posts the key up to RETRY_NUM times, pausing
 * TIME_OUT ms after each attempt, and stops early on a reply whose JSON code is 200. release sets
 * the volatile stop flag and drops the instance and callback, so a later getInstance builds a new
 * one.
 */
package com.netease.lava.nertc.foreground;

import android.text.TextUtils;

import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.util.ContextUtils;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Authenticate extends Thread {
    public static final String TAG = "Authenticate";
    public static final int RETRY_NUM = 3;
    private final String appKey;
    /**
     * Volatile so a stop set by release on another thread is seen by the loop in run.
     */
    public volatile boolean stop = false;
    /**
     * Attempts left; decremented once per pass in the finally block.
     */
    private int retryNum;
    public static final String kRtcDot = "-";
    private static Authenticate instance;
    private AuthenticateCallback callback;


    public static final int TIME_OUT = 8000;
    /**
     * Value in the reply's data array that marks the key as not permitted.
     */
    public static final int AUTHENTICATE_CODE = 1999;
    public static final String CONFIG_SERVER_PROPERTY = "sdk.config.server";

    public interface AuthenticateCallback {
        void result(boolean hintMsg);
    }

    private Authenticate(String appKey, Authenticate.AuthenticateCallback callback) {
        this.appKey = appKey;
        this.callback = callback;
        this.retryNum = RETRY_NUM;
    }

    /**
     * Lazily creates the shared instance; later calls return it unchanged and ignore their key and
     * callback until release clears it.
     */
    public static Authenticate getInstance(String appKey, Authenticate.AuthenticateCallback callback) {
        if (Authenticate.instance == null) {
            Authenticate.instance = new Authenticate(appKey, callback);
        }
        return Authenticate.instance;
    }

    private String getSDKConfigServer() {
        // A configuration server set for this machine (system property) replaces the fixed ones.
        String server = System.getProperty(CONFIG_SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            return server;
        }
        // Without a system property, the debug flag from the context utilities picks the test
        // server, otherwise the production one.
        if (ContextUtils.getDebug()) {
            return "http://test.sdkconfig.example/nrtcproxy/nrtc/getSdkConfig.action";
        }
        return "https://sdkconfig.example/nrtc/getSdkConfig.action";
    }

    /**
     * Ends the loop at its next check; an attempt already running, including its pause, still
     * finishes, and no result is reported afterwards because run checks callback for null.
     */
    public void release() {
        stop = true;
        instance = null;
        callback = null;
    }

    public void run() {
        super.run();
        // Each pass is one attempt, and whatever its outcome the finally block pauses TIME_OUT and
        // spends one retry, so with RETRY_NUM 3 and no accepted reply the thread ends after three
        // posts and about 24 s of pauses.
        while (!stop && retryNum > 0) {
            HttpURLConnection conn = null;
            InputStream is = null;
            String nrtcAddrJson = null;
            try {
                URL url = new URL(getSDKConfigServer());
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                // Only connecting is bounded by TIME_OUT; the same 8000 ms is reused as the pause
                // between attempts.
                conn.setConnectTimeout(TIME_OUT);
                conn.connect();
                // Form-encoded body carrying the key and a fixed SDK version string.
                String param = "appkey=" + appKey + "&sdkVersion=5.4.8-2600-3e743fa49a";
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8));
                bw.write(param);
                bw.close();
                // Any other status skips to the finally block and is retried.
                if (conn.getResponseCode() == 200) {
                    is = conn.getInputStream();
                    int len;
                    byte[] buffer = new byte[1024];
                    StringBuilder builder = new StringBuilder();
                    // Reads the body in 1024-byte chunks, decoding each as UTF-8.
                    while ((len = is.read(buffer)) != -1) {
                        builder.append(new String(buffer, 0, len, StandardCharsets.UTF_8));
                    }
                    nrtcAddrJson = builder.toString();

                    if (TextUtils.isEmpty(nrtcAddrJson)) {
                        // continue still runs the finally block, so an empty body costs a retry
                        // and the pause like any other failure.
                        continue;
                    }

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(nrtcAddrJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (jsonObject == null) {
                        continue;
                    }

                    // optInt gives 0 when code is missing or not numeric, which is handled like
                    // any non-200 reply and retried.
                    int code = jsonObject.optInt("code");

                    if (code == 200) {
                        JSONArray arrays = jsonObject.optJSONArray("data");

                        if (arrays != null) {
                            // break leaves the scan after the first 1999 when a callback is set,
                            // so false is reported at most once per reply.
                            for (int i = 0; i < arrays.length(); i++) {
                                int codes = arrays.getInt(i);
                                if (AUTHENTICATE_CODE == codes) {
                                    if (callback != null) {
                                        //权限失败
                                        callback.result(false);
                                        break;
                                    }
                                }
                            }
                        }

                        // Any JSON code of 200 ends the loop whether or not the key was refused;
                        // an accepted key produces no callback.
                        stop = true;
                    }
                }
            } catch (Exception e) {
                // Also catches malformed URLs, I/O failures and a non-integer data entry from
                // getInt; each still costs a retry in finally.
                Logging.i(TAG, "auth check failed, reason network error.");
            } finally {
                try {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (is != null) {
                        is.close();
                    }
                    // The pause runs even after an accepted reply, so the thread lingers TIME_OUT
                    // ms before it exits.
                    Thread.sleep(TIME_OUT);
                    retryNum--;
                } catch (Exception e) {
                    // Ignore...
                }
            }
        }
    }
}
