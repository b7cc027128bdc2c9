// Stand-in for the transport of the maker's closed collection and report library (see
// SdkInitializer): there is no report server here, so it sends nothing.
package device.identity;

public class ReportTransport {
}
