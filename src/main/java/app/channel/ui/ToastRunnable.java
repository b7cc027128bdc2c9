/*
 * Holds an activity and a message, and when run shows a short toast of that message through
 * ToastCompat using the activity's application context.
 */
package app.channel.ui;

import android.widget.Toast;

import com.netease.lava.nertc.demo.ToastCompat;
import com.netease.lava.nertc.demo.multiChannel.MultiChannelActivity;

public final class ToastRunnable implements Runnable {
    public final MultiChannelActivity activity;
    public final String message;

    @Override // java.lang.Runnable
    public final void run() {
        // The application context is passed instead of the activity itself.
        ToastCompat.makeText(this.activity.getApplicationContext(), this.message, Toast.LENGTH_SHORT).show();
    }

    public ToastRunnable(MultiChannelActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }
}
