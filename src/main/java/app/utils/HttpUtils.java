/*
 * Sends one blocking request over HttpURLConnection, with 5-second connect and read timeouts,
 * optional headers and an optional body sent raw or gzip-compressed. Status and body come back in
 * an HttpResult. Redirects are followed by calling request again with the Location URL and the
 * same method, headers and body. The final result is returned and, when a callback is given, also
 * passed to it once, after disconnect and on the calling thread. Failures are logged rather than
 * thrown, except for a null or empty URL.
 */
package app.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import app.net.RequestMethods;

public class HttpUtils {

    public static final Logger LOG = new Logger("HttpUtils");

    public static class HttpResult {
        /**
         * statusCode stays 0 when no response code was read, e.g. on a connect failure or timeout,
         * and body is filled only for a 200.
         */
        public int statusCode = 0;
        public byte[] body = null;
    }

    public static interface HttpCallback {
        public void onResult(HttpResult arg);
    }

    public static HttpResult request(String url, int method, Map<String, String> requestPropertiesMap, byte[] body, HttpCallback callback, boolean gzipCompression) {
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("url is null");
        }
        HttpResult r = new HttpResult();
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoInput(true);
            // Automatic redirects are off so 3xx codes reach the branch below, which resends with
            // the original method and body.
            conn.setInstanceFollowRedirects(false);
            conn.setUseCaches(false);
            if (requestPropertiesMap != null) {
                for (Map.Entry<String, String> entry : requestPropertiesMap.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (gzipCompression) {
                conn.setRequestProperty("Content-Encoding", "gzip");
            }
            String httpMethod = RequestMethods.nameOf(method);
            conn.setRequestMethod(httpMethod);
            // Output is enabled only for a non-empty body; an empty array sends nothing.
            if (body != null && body.length > 0) {
                conn.setDoOutput(true);
                // All headers, including Content-Encoding, are set before getOutputStream; closing
                // the GZIPOutputStream writes the gzip trailer.
                try (OutputStream outputStream = gzipCompression ? new GZIPOutputStream(conn.getOutputStream()) : new BufferedOutputStream(conn.getOutputStream())) {
                    outputStream.write(body);
                    outputStream.flush();
                }
            }
            r.statusCode = conn.getResponseCode();
            // The range is 300 to 400 inclusive; a non-empty Location replaces r with the
            // recursive result, otherwise r keeps this status and a null body.
            if (r.statusCode >= 300 && r.statusCode <= 400) {
                String redirectUrl = conn.getHeaderField("Location");
                LOG.log(4, "redirect url:" + redirectUrl);
                if (redirectUrl != null && !redirectUrl.isEmpty()) {
                    // the redirected request hands its own result to the callback and is returned
                    r = request(redirectUrl, method, requestPropertiesMap, body, callback, gzipCompression);
                    // Clearing the callback keeps the finally block from reporting this outer
                    // result a second time.
                    callback = null;
                }
            } else if (r.statusCode == 200) {
                InputStream inputStream = new BufferedInputStream(conn.getInputStream());
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buffer)) > 0) {
                        byteArrayOutputStream.write(buffer, 0, len);
                    }
                    r.body = byteArrayOutputStream.toByteArray();
                    conn.getHeaderFields();
                } finally {
                    inputStream.close();
                }
            }
        } catch(Exception e){
            LOG.logException("request, caught exception ", e);
        } finally{
            if (conn != null)
                conn.disconnect();
            if (callback != null)
                callback.onResult(r);
        }
        return r;
    }

}
