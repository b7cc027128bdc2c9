/*
 * Logs the response to a start-info upload. On any status other than 200, it schedules a
 * WriteBytesTask on the reporter's handler with the same payload and retryCount.
 */
package crash.report2;

import static crash.report2.ExceptionReportingClientImpl.LOG;

import app.utils.HttpUtils;

import java.util.Random;

public final class StartInfoCallback implements HttpUtils.HttpCallback {

  public final ExceptionReportingClientImpl reporter;
  public final byte[] payload;
  public final int retryCount;

  public StartInfoCallback(ExceptionReportingClientImpl reporter, byte[] payload, int retryCount) {
    this.reporter = reporter;
    this.payload = payload;
    this.retryCount = retryCount;
  }

  @Override
  public void onResult(HttpUtils.HttpResult result) {
    String content = "reportStartInfo, response code:" + result.statusCode + ", response:" + ((result.body == null || result.body.length <= 0) ? "" : new String(result.body));
    LOG.log(4, content);
    if (result.statusCode != 200) {
      // The delay is (retryCount + 1) × 5000 ms plus 0–4999 ms of jitter, for example 5000–9999 ms
      // when retryCount is 0.
      reporter.handler.postDelayed(new WriteBytesTask(reporter, payload, retryCount), (retryCount + 1) * 5000L + new Random().nextInt(5000));
    }
  }
}
