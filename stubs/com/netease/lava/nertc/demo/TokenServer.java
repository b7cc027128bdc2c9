// Stand-in for the demo's token server, which can't be had here. It listens on loopback only and
// answers DemoTokenService's request (a POST of uid=<uid>&appKey=<appKey> to /token) with a token
// made from that request: the uid, the issue time and a SHA-256 over the app key, uid and time. A
// request without an app key or whose uid is not a decimal number is refused with 400.
// Start: java -cp target/classes com.netease.lava.nertc.demo.TokenServer [port]   (default 8090)
package com.netease.lava.nertc.demo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class TokenServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("token server on http://127.0.0.1:" + server.getAddress().getPort() + "/token");
    }

    /**
     * Starts the server on the loopback address; port 0 takes a free port.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/token", TokenServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int code;
        String body;
        if (!"POST".equals(exchange.getRequestMethod())) {
            code = 405;
            body = "POST only";
        } else {
            Map<String, String> form = parseForm(exchange.getRequestBody());
            String uid = form.get("uid");
            String appKey = form.get("appKey");
            if (appKey == null || appKey.isEmpty()) {
                code = 400;
                body = "no appKey";
            } else if (uid == null || !uid.matches("\\d{1,19}")) {
                code = 400;
                body = "bad uid: " + uid;
            } else {
                long time = System.currentTimeMillis() / 1000;
                code = 200;
                body = uid + "." + time + "." + sha256(appKey + ":" + uid + ":" + time);
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
