package crash.report2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.utils.FileUtils;
import app.utils.HttpUtils;
import app.utils.MemoryInfoUtils;
import crash.report.UserInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The crash-report client as an SDK starts it, against the report server stand-in: a Java crash
 * leaves a tombstone in the workspace, and the next start uploads it; an upload that fails keeps
 * the workspace and is tried again.
 */
@RunWith(RobolectricTestRunner.class)
public class ExceptionReportingClientTest {

    private final Thread.UncaughtExceptionHandler systemHandler = Thread.getDefaultUncaughtExceptionHandler();
    private ExceptionReportingClientImpl first;
    private ExceptionReportingClientImpl next;
    private ReportServer server;

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(systemHandler);
        System.clearProperty("crash.report.server");
        for (ExceptionReportingClientImpl client : new ExceptionReportingClientImpl[]{first, next}) {
            if (client != null) {
                client.loopThread.quit();
            }
        }
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aJavaCrashIsUploadedAtTheNextStartAndAFailedUploadIsKeptForTheRetry() throws Exception {
        // the setting points at this machine, where the report server is not up yet: its port is
        // held by a socket that doesn't listen (connections are refused) until the server binds it
        Socket reserved = new Socket();
        reserved.setReuseAddress(true);
        reserved.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        int port = reserved.getLocalPort();
        System.setProperty("crash.report.server", "http://127.0.0.1:" + port);

        first = start();
        UserInfo user = new UserInfo();
        user.marvelId = "sdk-1";
        user.userId = "1001";
        first.start(user);
        File workspace = first.workspace;
        waitFor(() -> new File(workspace, "user.info").exists());
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("crash in a call");
        }, "caller");
        thread.start();
        thread.join();

        File[] tombstones = workspace.listFiles((dir, name) -> name.endsWith(".java.tombstone"));
        assertEquals(1, tombstones.length);
        JavaTombstone tombstone = new JavaTombstone(FileUtils.readFile(tombstones[0].getPath()), null);
        assertEquals("java.lang.IllegalStateException: crash in a call", tombstone.getSignalInfo());
        assertEquals("caller", tombstone.getThreadName());
        assertTrue(tombstone.getTopFrame().startsWith("at crash.report2.ExceptionReportingClientTest.lambda$"));
        MemoryInfoUtils.MemoryInfo memory = (MemoryInfoUtils.MemoryInfo) FileUtils.readObject(new File(workspace, "memory.info"));
        assertNotNull(memory);

        // the next start reports it; the server can't be reached, so the workspace stays
        next = start();
        waitFor(() -> ShadowLog.getLogsForTag("ExceptionReportingClientImpl").stream()
                .anyMatch(item -> item.msg.startsWith("reportException, request NosToken failed")));
        waitFor(() -> ShadowLog.getLogsForTag("ExceptionReportingClientImpl").stream()
                .anyMatch(item -> item.msg.startsWith("reportException, response code:")));
        assertTrue(workspace.isDirectory());

        server = ReportServer.start(port);
        reserved.close();
        shadowOf(next.loopThread.getLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> !workspace.exists());
        assertEquals(1, server.uploads.size());
        assertTrue(new JSONObject(server.uploads.get(0)).getString("originalLog").contains("crash in a call"));
        JSONObject report = new JSONObject(server.reports.get(0));
        assertEquals("1001", report.getJSONObject("sdkInfos").getJSONObject("sdk-1").getString("userId"));
        assertTrue(server.tokenRequests.get(0).endsWith("marvelIds=sdk-1"));
        // the memory figures: free is the available memory, size the total, usable what is in use
        JSONObject memoryInfo = report.getJSONObject("deviceInfo").getJSONObject("memoryInfo");
        assertEquals(memory.availMem, memoryInfo.getLong("free"));
        assertEquals(memory.totalMem, memoryInfo.getLong("size"));
        assertEquals(memory.totalMem - memory.availMem, memoryInfo.getLong("usable"));
        assertTrue(memoryInfo.getLong("usable") >= 0);
    }

    @Test
    public void aRedirectedRequestAnswersWithTheResultOfTheOneItLeadsTo() throws Exception {
        HttpServer moved = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        moved.createContext("/old", exchange -> {
            exchange.getResponseHeaders().add("Location", "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/new");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        moved.createContext("/new", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        moved.start();
        try {
            String url = "http://127.0.0.1:" + moved.getAddress().getPort();
            HttpUtils.HttpResult result = HttpUtils.request(url + "/old", 1, null, null, null, false);
            assertEquals(200, result.statusCode);
            assertEquals("ok", new String(result.body));
        } finally {
            moved.stop(0);
        }
    }

    /**
     * A client as at the start of the app: its workspace made and its handlers installed.
     */
    private static ExceptionReportingClientImpl start() throws InterruptedException {
        ExceptionReportingClientImpl client = new ExceptionReportingClientImpl();
        waitFor(() -> client.initialized);
        shadowOf(Looper.getMainLooper()).idle();
        return client;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
