package crash.report2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.utils.FileUtils;
import crash.report.UserInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example: an SDK starts the crash-report client for its user and hands it its extension text,
 * with the report server stand-in on this machine. Run it with: mvn -q test -Dtest=ReportExample
 */
@RunWith(RobolectricTestRunner.class)
public class ReportExample {

    @Test
    public void run() throws Exception {
        ReportServer server = ReportServer.start(0);
        System.setProperty("crash.report.server", server.address());

        ExceptionReportingClientImpl client = ExceptionReportingClientImpl.InstanceHolder.INSTANCE;
        UserInfo user = new UserInfo();
        user.marvelId = "example-sdk";
        user.sdkVersion = "1.0";
        user.userId = "1001";
        client.start(user);
        client.report("example-sdk", "channel=room1");
        for (int i = 0; i < 50 && server.starts.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("workspace: " + client.workspace);
        System.out.println("extension.info: " + FileUtils.readObject(new File(client.workspace, "extension.info")));
        System.out.println("start report received: " + server.starts);
        server.stop();
    }
}
