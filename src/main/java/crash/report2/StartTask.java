package crash.report2;

import app.utils.FileUtils;

import crash.report.UserInfo;

import java.io.File;

/**
 * Keeps the user under its marvelId, in memory and in the workspace's user.info, then sends the
 * start report.
 */
public final class StartTask implements Runnable {

    private final ExceptionReportingClientImpl reporter;
    private final UserInfo userInfo;

    public StartTask(ExceptionReportingClientImpl reporter, UserInfo userInfo) {
        this.reporter = reporter;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        reporter.userInfoMap.put(userInfo.marvelId, userInfo);
        FileUtils.writeObject(new File(reporter.workspace, "user.info"), reporter.userInfoMap);
        reporter.uploadReport(reporter.buildStartInfoReport(userInfo), 0);
    }
}
