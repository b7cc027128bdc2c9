// Stand-in for the SDK configuration (licence) server that Authenticate asks about the app key:
// a plain HTTP server on loopback that always refuses (code 200 with 1999 in data), whatever the
// request. Start it with: java -cp target/classes com.netease.lava.nertc.foreground.ConfigServerStandIn [port]
// and point the setting Authenticate.CONFIG_SERVER_PROPERTY at it.
package com.netease.lava.nertc.foreground;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfigServerStandIn {
    public static final String PATH = "/getSdkConfig.action";
    private static final byte[] REFUSAL = ("{\"code\":200,\"data\":[" + Authenticate.AUTHENTICATE_CODE + "]}")
            .getBytes(StandardCharsets.UTF_8);

    private final HttpServer server;
    /** The bodies of the requests received, in order (e.g. "appkey=...&sdkVersion=..."). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** Listens on the given loopback port (0 picks a free one). */
    public ConfigServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                requests.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(200, REFUSAL.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(REFUSAL);
            }
        });
        server.start();
    }

    /** The address to set as Authenticate.CONFIG_SERVER_PROPERTY. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ConfigServerStandIn standIn = new ConfigServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 18999);
        System.out.println("configuration server stand-in at " + standIn.url());
    }
}
