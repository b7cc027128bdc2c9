/*
 * Deferred long toast: it captures a fragment and a message at construction and shows the message
 * through ToastCompat when run.
 */
package app.channel.ui;

import android.widget.Toast;

import com.netease.lava.nertc.demo.ToastCompat;
import com.netease.lava.nertc.demo.multiChannel.BaseFragment;

    public final class ToastRunnable2 implements Runnable {
        public final BaseFragment fragment;
        public final String message;

        public ToastRunnable2(BaseFragment fragment, String message) {
            this.fragment = fragment;
            this.message = message;
        }

        @Override
        public void run() {
            // Shown on the fragment's activity when the runnable runs.
            ToastCompat.makeText(this.fragment.mActivity, this.message, Toast.LENGTH_LONG).show();
        }
    }
