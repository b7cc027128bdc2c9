package crash.report2;

import java.io.File;

/**
 * Reports a tombstone again after a failed report, counting the attempt.
 */
public final class RetryReportTask implements Runnable {

    private final ExceptionReportingClientImpl reporter;
    private final File workspace;
    private final Tombstone tombstone;
    private final int retryCount;

    public RetryReportTask(ExceptionReportingClientImpl reporter, File workspace, Tombstone tombstone, int retryCount) {
        this.reporter = reporter;
        this.workspace = workspace;
        this.tombstone = tombstone;
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        reporter.reportException(workspace, tombstone, retryCount + 1);
    }
}
