/*
 * Receives a token from the token service and passes it, with the stored EditText, to the channel
 * fragment's updateMediaRelay on the UI thread.
 */
package app.channel.ui;

import android.widget.EditText;

import com.netease.lava.nertc.demo.DemoTokenService;
import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.yunxin.lite.util.ThreadUtils;

    public final class ChannelTokenCallback implements DemoTokenService.DemoTokenCallback {
        public final ChannelFragment channelFragment;
        public final EditText editText;

        public ChannelTokenCallback(ChannelFragment channelFragment, EditText editText) {
            this.channelFragment = channelFragment;
            this.editText = editText;
        }

        @Override
        public void onToken(final String token) {
            // Copied into final locals so the anonymous Runnable can capture them.
            final ChannelFragment fragment = this.channelFragment;
            final EditText et = this.editText;
            // The update goes through runOnUiThread, so the fragment and EditText are touched on
            // the UI thread whatever thread delivers the token.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    fragment.updateMediaRelay(token, et);
                }
            });
        }
    }
