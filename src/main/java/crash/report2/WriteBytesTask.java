package crash.report2;

/**
 * Sends the start report again after a failed upload, counting the attempt.
 */
public final class WriteBytesTask implements Runnable {

    private final ExceptionReportingClientImpl reporter;
    private final byte[] payload;
    private final int retryCount;

    public WriteBytesTask(ExceptionReportingClientImpl reporter, byte[] payload, int retryCount) {
        this.reporter = reporter;
        this.payload = payload;
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        reporter.uploadReport(payload, retryCount + 1);
    }
}
