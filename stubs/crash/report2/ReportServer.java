// Stand-in for the crash-report server and its object storage, which can't be had here. It listens
// on loopback only and keeps what it receives: the upload-token requests (each answered with a
// token for a new object in its own storage), the uploads (accepted only with the token issued for
// that object), the exception reports (accepted only for an uploaded object) and the start reports.
// Gzipped bodies are kept as their text. The client reaches it through its crash.report.server
// setting, e.g. http://127.0.0.1:8091.
package crash.report2;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportServer {

    private static final String BUCKET = "crash-tombstones";

    public final List<String> tokenRequests = Collections.synchronizedList(new ArrayList<>());
    public final List<String> uploads = Collections.synchronizedList(new ArrayList<>());
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    public final List<String> starts = Collections.synchronizedList(new ArrayList<>());

    /**
     * The token issued for each object, and the objects uploaded with it.
     */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> objects = new HashMap<>();
    private final HttpServer server;

    private ReportServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts the server on the loopback address; port 0 takes a free port.
     */
    public static ReportServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ReportServer server = new ReportServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        int code = 200;
        String answer = "";
        try {
            if (path.equals("/client/nos/upload-token") && "GET".equals(exchange.getRequestMethod())) {
                tokenRequests.add(exchange.getRequestURI().getQuery());
                String object = UUID.randomUUID() + ".gz";
                String token = UUID.randomUUID().toString();
                synchronized (tokens) {
                    tokens.put(object, token);
                }
                answer = new JSONObject().put("code", 200).put("data", new JSONObject().put("token", token)
                        .put("bucketName", BUCKET).put("objectName", object).put("host", address())).toString();
            } else if (path.startsWith("/" + BUCKET + "/")) {
                String object = path.substring(BUCKET.length() + 2);
                synchronized (tokens) {
                    String token = tokens.get(object);
                    if (token == null || !token.equals(exchange.getRequestHeaders().getFirst("x-nos-token"))) {
                        code = 403;
                    } else {
                        String text = gunzip(body);
                        objects.put(object, text);
                        uploads.add(text);
                        answer = "{}";
                    }
                }
            } else if (path.equals("/client/android/v2/report/exception")) {
                String text = text(exchange, body);
                JSONObject nos = new JSONObject(text).getJSONObject("exceptionNosInfo");
                synchronized (tokens) {
                    if (!BUCKET.equals(nos.optString("bucketName")) || !objects.containsKey(nos.optString("objectName"))) {
                        code = 400;
                    } else {
                        reports.add(text);
                    }
                }
            } else if (path.equals("/client/android/report/start")) {
                starts.add(text(exchange, body));
            } else {
                code = 404;
            }
        } catch (JSONException | IOException e) {
            code = 400;
            answer = String.valueOf(e.getMessage());
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String text(HttpExchange exchange, byte[] body) throws IOException {
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            return gunzip(body);
        }
        return new String(body, StandardCharsets.UTF_8);
    }

    private static String gunzip(byte[] body) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
