// Stand-in for the upload task of the maker's closed collection and report library, started when
// IdsConfig.collectEnabled is on: there is no report server here, so it sends nothing.
package device.identity;

import android.content.Context;

public class UploadTask implements Runnable {

    private final Context context;

    public UploadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
    }
}
