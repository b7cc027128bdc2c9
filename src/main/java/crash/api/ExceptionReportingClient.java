package crash.api;

import crash.report.UserInfo;

/**
 * The crash-report client as an SDK sees it: it starts the client for its user and hands it the
 * extension text that goes with that SDK's reports.
 */
public interface ExceptionReportingClient {

    void start(UserInfo userInfo);

    void report(String sdkId, String extensionInfo);
}
