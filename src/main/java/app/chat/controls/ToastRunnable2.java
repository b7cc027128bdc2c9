/*
 * When run, shows a short toast of the stored text through ToastCompat.
 */
package app.chat.controls;

import android.widget.Toast;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.ToastCompat;

public final class ToastRunnable2 implements Runnable {
    /**
     * The activity is held only to reach its application context.
     */
    public final BaseActivity activity;
    public final String text;

    public ToastRunnable2(BaseActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        // Uses the application context, not the activity.
        ToastCompat.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
