package com.netease.lava.nertc.demo.mockServer;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import app.utils.HttpUtils;

/**
 * Sends the engine's events to the report server: while is_report is on, each event is POSTed to
 * url as {"event", "data", "channel", "task_cases_id", "user_id"} (JSON), in order, off the
 * caller's thread. The driver sets url, is_report and the ids with SetReportUrl. Also uploads a
 * file to a server as a multipart form.
 */
public class HttpPost {

    private static final String TAG = "HttpPost";

    private static final int POST = 2;

    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });

    public static String url;

    public static boolean is_report;

    public static int task_cases_id;

    public static int user_id;

    public void sendData(String event, String data, String channelName) {
        if (!is_report || url == null) {
            return;
        }
        String target = url;
        try {
            JSONObject body = new JSONObject().put("event", event).put("data", new JSONObject(data))
                    .put("channel", channelName).put("task_cases_id", task_cases_id).put("user_id", user_id);
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            SENDER.execute(() -> HttpUtils.request(target, POST, headers, bytes, null, false));
        } catch (JSONException e) {
            Log.w(TAG, "event " + event + " not sent: " + e);
        }
    }

    public void uploadFile(String url, File file, HashMap<String, String> params) {
        String boundary = "----upload" + System.currentTimeMillis();
        SENDER.execute(() -> {
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                            + "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                body.write(Files.readAllBytes(file.toPath()));
                body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "multipart/form-data; boundary=" + boundary);
                HttpUtils.request(url, POST, headers, body.toByteArray(), null, false);
            } catch (IOException e) {
                Log.w(TAG, "upload of " + file + " failed: " + e);
            }
        });
    }
}
