/*
 * Handles the response to an exception report. A 200 deletes the crash workspace, and any other
 * status schedules a RetryReportTask on the reporter's handler while retryCount is below 3.
 */
package crash.report2;

import static crash.report2.ExceptionReportingClientImpl.LOG;

import app.utils.FileUtils;
import app.utils.HttpUtils;

import java.io.File;
import java.util.Random;

public final class ExceptionReportCallback implements HttpUtils.HttpCallback {

  public final ExceptionReportingClientImpl reporter;
  public final File workspace;
  public final int retryCount;
  public final Tombstone tombstone;

  public ExceptionReportCallback(ExceptionReportingClientImpl reporter, File workspace,
      int retryCount, Tombstone tombstone) {
    this.reporter = reporter;
    this.workspace = workspace;
    this.retryCount = retryCount;
    this.tombstone = tombstone;
  }

  @Override
  public void onResult(HttpUtils.HttpResult result) {
    String content = "reportException, response code:" + result.statusCode + ", response:" + ((result.body == null || result.body.length <= 0) ? "" : new String(result.body));
    LOG.log(4, content);
    if (result.statusCode == 200) {
      content = "reportException, delete workspace " + workspace + " after report successfully";
      LOG.log(4, content);
      // The workspace is removed only after a 200, so a failed report keeps its files on disk for
      // the retry.
      FileUtils.delete(workspace);
    } else if (retryCount < 3) {
      // The delay grows with retryCount and adds 0–4999 ms of jitter: retryCount 0 waits 5000–9999
      // ms, and retryCount 2 waits 15000–19999 ms.
      reporter.handler.postDelayed(new RetryReportTask(reporter, workspace, tombstone, retryCount), (retryCount + 1) * 5000L + new Random().nextInt(5000));
    }
  }
}
