// Stand-in for the configuration of the maker's closed collection and report library (see
// SdkInitializer): it has no settings of its own.
package device.identity;

public class ReportConfig {
}
