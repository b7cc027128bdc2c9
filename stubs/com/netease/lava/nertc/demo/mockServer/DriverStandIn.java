// Stand-in for the automation driver, the server that commands the machines under test, which is
// not available here. It listens on 127.0.0.1, waits for the app's RemoteClient to connect, sends
// the commands it is given (one JSON object a line) and prints each reply.
package com.netease.lava.nertc.demo.mockServer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Run as: java -cp target/classes com.netease.lava.nertc.demo.mockServer.DriverStandIn [port] &lt; commands
 * (port 9100 by default, the app's default driver address); each line of the input is one command.
 * After each command it waits up to 10 s for a reply before sending the next.
 */
public class DriverStandIn implements Closeable {

    private final ServerSocket server;

    private final BlockingQueue<String> replies = new LinkedBlockingQueue<>();

    private Socket socket;

    private PrintWriter out;

    public DriverStandIn(int port) throws IOException {
        server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Sends one command, once the app is connected, and returns the next reply, or null after the timeout. */
    public synchronized String command(String json, long timeoutMillis) throws IOException, InterruptedException {
        if (out == null) {
            socket = server.accept();
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            Thread reader = new Thread(() -> {
                try {
                    for (String line; (line = in.readLine()) != null; ) {
                        replies.add(line);
                    }
                } catch (IOException e) {
                    // the app went away
                }
            }, "DriverStandIn");
            reader.setDaemon(true);
            reader.start();
        }
        out.println(json);
        return nextReply(timeoutMillis);
    }

    /** The next reply that came, e.g. one sent later from an engine callback, or null after the timeout. */
    public String nextReply(long timeoutMillis) throws InterruptedException {
        return replies.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void close() throws IOException {
        server.close();
        if (socket != null) {
            socket.close();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
        try (DriverStandIn driver = new DriverStandIn(port);
                BufferedReader commands = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            System.out.println("driver listening on 127.0.0.1:" + driver.getPort());
            for (String line; (line = commands.readLine()) != null; ) {
                if (!line.trim().isEmpty()) {
                    System.out.println("> " + line);
                    String reply = driver.command(line, 10000);
                    System.out.println("< " + (reply != null ? reply : "(no reply)"));
                }
            }
            for (String reply; (reply = driver.nextReply(2000)) != null; ) {
                System.out.println("< " + reply);
            }
        }
    }
}
