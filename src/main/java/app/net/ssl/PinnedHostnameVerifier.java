/*
 * Verifies TLS hostnames with the platform default verifier, but when a non-empty hostname was
 * configured it checks the session's certificate against that name instead of the host actually
 * requested.
 */
package app.net.ssl;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class PinnedHostnameVerifier implements HostnameVerifier {

  public final String hostname;

  public PinnedHostnameVerifier(String hostname) {
    this.hostname = hostname;
  }

  @Override
  public final boolean verify(String host, SSLSession session) {
    final String serverHostname = this.hostname;
    final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    // A null or empty configured name falls back to the requested host.
    if (TextUtils.isEmpty(serverHostname)) {
      return defaultVerifier.verify(host, session);
    }
    // The certificate is always checked against the configured hostname.
    return defaultVerifier.verify(serverHostname, session);
  }

}
