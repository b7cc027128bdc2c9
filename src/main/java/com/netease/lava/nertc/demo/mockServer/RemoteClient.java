package com.netease.lava.nertc.demo.mockServer;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;

/**
 * The connection to the automation driver, on a thread of its own: it connects to the driver's
 * address, reads one command a line (a JSON object, see RemoteCommand), hands each to the
 * automation service in turn and sends the replies back, one a line. The service's handlers and
 * the engine's callbacks reply from any thread.
 */
public class RemoteClient implements Runnable {

    private static final String TAG = "RemoteClient";

    private final String host;

    private final int port;

    private final AutomatorServiceImpl service;

    private PrintWriter writer;

    public RemoteClient(String host, int port) {
        this.host = host;
        this.port = port;
        service = new AutomatorServiceImpl(this);
    }

    public void start() {
        Thread thread = new Thread(this, TAG);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 5000);
            synchronized (this) {
                writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            }
            Log.i(TAG, "connected to the driver at " + host + ":" + port);
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    handle(line);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "no driver at " + host + ":" + port + ": " + e.getMessage());
        }
    }

    private void handle(String line) {
        String name = null;
        try {
            RemoteCommand command = new RemoteCommand(line);
            name = command.getName();
            service.onCommand(command);
        } catch (JSONException | RuntimeException e) {
            Log.w(TAG, "command " + line + " failed: " + e);
            sendMessage(RemoteCommand.error(name, e.getMessage() != null ? e.getMessage() : e.toString()));
        }
    }

    public synchronized void sendMessage(String message) {
        if (writer != null) {
            writer.println(message);
        }
    }
}
