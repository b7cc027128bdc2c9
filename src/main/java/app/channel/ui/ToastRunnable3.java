/*
 * Shows a short toast with the stored message on the fragment's activity when run. Packaging the
 * fragment and the text together lets the toast be deferred or posted as a Runnable.
 */
package app.channel.ui;

import android.widget.Toast;

import com.netease.lava.nertc.demo.ToastCompat;
import com.netease.lava.nertc.demo.multiChannel.BaseFragment;

public final class ToastRunnable3 implements Runnable {
    public final BaseFragment fragment;
    public final String message;

    @Override
    public final void run() {
        ToastCompat.makeText(this.fragment.mActivity, this.message, Toast.LENGTH_SHORT).show();
    }

    public ToastRunnable3(BaseFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }
}
