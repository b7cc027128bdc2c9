// Stand-in for the start of the maker's closed collection and report library that the device
// token setup starts first: it keeps what it is given; there is no report server here.
package device.identity;

import android.content.Context;
import android.util.Log;

public class SdkInitializer {

    private final ReportConfig config;
    private final ReportTransport transport;
    private Context context;
    private String key;

    public SdkInitializer(ReportConfig config, ReportTransport transport) {
        this.config = config;
        this.transport = transport;
    }

    public void initialize(Context context, String key, Object first, Object second) {
        this.context = context;
        this.key = key;
        Log.i("SdkInitializer", "initialized, key set: " + (key != null && !key.isEmpty()));
    }
}
