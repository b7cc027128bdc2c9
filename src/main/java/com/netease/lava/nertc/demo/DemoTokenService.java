package com.netease.lava.nertc.demo;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a token for a uid from the demo's token server: an HTTP POST of the form
 * {@code uid=<uid>&appKey=<appKey>} to the token URL, answered by the token as the body of a 200
 * response. The request runs on its own thread, so the callback is called off the UI thread; it gets
 * null when the server refuses the request or can't be reached.
 */
public class DemoTokenService {

    private static final String TAG = "DemoTokenService";

    public interface DemoTokenCallback {
        void onToken(String token);
    }

    private final String tokenUrl;
    private final String appKey;

    public DemoTokenService(String tokenUrl, String appKey) {
        this.tokenUrl = tokenUrl;
        this.appKey = appKey;
    }

    /**
     * The token server's address from the settings (令牌服务器地址), by default the token server
     * stand-in on this machine.
     */
    public static String getTokenUrl(Context context) {
        String url = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.setting_token_server_key), null);
        return TextUtils.isEmpty(url) ? context.getString(R.string.token_server_default) : url;
    }

    public void getDemoToken(final String uid, final DemoTokenCallback callback) {
        new Thread(() -> callback.onToken(requestToken(uid)), TAG).start();
    }

    private String requestToken(String uid) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(tokenUrl).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String body = "uid=" + URLEncoder.encode(uid == null ? "" : uid, "UTF-8")
                    + "&appKey=" + URLEncoder.encode(appKey == null ? "" : appKey, "UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "token refused for uid " + uid + ": " + code);
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            String token = bytes.toString("UTF-8").trim();
            return token.isEmpty() ? null : token;
        } catch (Exception e) {
            Log.e(TAG, "token request failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
