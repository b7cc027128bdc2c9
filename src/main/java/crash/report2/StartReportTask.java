/*
 * Sends the stored headers and body to the report server's start path and passes the callback on
 * to HttpUtils.request; the server base is read from reportServer() when the task runs.
 */
package crash.report2;

import app.utils.HttpUtils;

import java.util.Map;

public final class StartReportTask implements Runnable {

  public final Map headers;
  public final byte[] body;
  public final HttpUtils.HttpCallback callback;

  public StartReportTask(Map headers, byte[] body, HttpUtils.HttpCallback callback) {
      this.headers = headers;
      this.body = body;
      this.callback = callback;
  }

  @Override
  public void run() {
      String url = ExceptionReportingClientImpl.reportServer() + "/client/android/report/start";
    
      HttpUtils.request(url, 5, headers, body, callback, true);
  }
}
