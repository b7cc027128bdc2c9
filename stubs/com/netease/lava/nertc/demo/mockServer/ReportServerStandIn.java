// Stand-in for the report server, an outside HTTP server that collects the automation service's
// events, which is not available here. It listens on 127.0.0.1, answers every POST with 200 and
// prints what it received.
package com.netease.lava.nertc.demo.mockServer;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Run as: java -cp target/classes com.netease.lava.nertc.demo.mockServer.ReportServerStandIn [port]
 * (port 5001 by default). The driver then points the app at it with SetReportUrl, e.g.
 * {"name":"SetReportUrl","url":"http://127.0.0.1:5001/interface_report","task_cases_id":1,"uid":1001}.
 * Each request prints as "POST path body"; an upload (a multipart form) prints its size only.
 */
public class ReportServerStandIn implements Closeable {

    private final HttpServer server;

    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    public ReportServerStandIn(int port, boolean print) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String text = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + (type != null && type.startsWith("multipart/") ? "(" + type + ", " + body.size() + " bytes)"
                    : body.toString(StandardCharsets.UTF_8.name()));
            received.add(text);
            if (print) {
                System.out.println(text);
            }
            byte[] ok = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, ok.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(ok);
            }
        });
        server.start();
    }

    /** The address to give SetReportUrl. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/interface_report";
    }

    /** The next request received, as printed, or null after the timeout. */
    public String next(long timeoutMillis) throws InterruptedException {
        return received.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ReportServerStandIn report = new ReportServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 5001, true);
        System.out.println("report server listening on " + report.getUrl());
    }
}
