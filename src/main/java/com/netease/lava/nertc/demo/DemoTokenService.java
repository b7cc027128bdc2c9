package com.netease.lava.nertc.demo;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import app.utils.HttpUtils;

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
        byte[] body;
        try {
            body = ("uid=" + URLEncoder.encode(uid == null ? "" : uid, "UTF-8")
                    + "&appKey=" + URLEncoder.encode(appKey == null ? "" : appKey, "UTF-8")).getBytes(StandardCharsets.UTF_8);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        HttpUtils.HttpResult result = HttpUtils.request(tokenUrl, 2,
                Collections.singletonMap("Content-Type", "application/x-www-form-urlencoded"), body, null, false);
        if (result.statusCode != HttpURLConnection.HTTP_OK || result.body == null) {
            Log.e(TAG, "token refused for uid " + uid + ": " + result.statusCode);
            return null;
        }
        String token = new String(result.body, StandardCharsets.UTF_8).trim();
        return token.isEmpty() ? null : token;
    }
}
