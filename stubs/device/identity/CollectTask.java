// Stand-in for the collection task of the maker's closed collection and report library, started
// when IdsConfig.collectEnabled is on: it collects nothing.
package device.identity;

import android.content.Context;

public class CollectTask implements Runnable {

    private final Context context;

    public CollectTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
    }
}
