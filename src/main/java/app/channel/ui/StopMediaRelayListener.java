/*
 * On click, stops cross-channel media relay for the fragment's channel and shows a short toast
 * with the outcome. The channel object is read at click time, so the relay that is stopped depends
 * on which channel the fragment holds then.
 */
package app.channel.ui;

import android.view.View;
import android.widget.Toast;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.sdk.NERtcEx;

    public final class StopMediaRelayListener implements View.OnClickListener {
        public final ChannelFragment channelFragment;

        public StopMediaRelayListener(ChannelFragment channelFragment) {
            this.channelFragment = channelFragment;
        }

        @Override
        public void onClick(View v) {
            ChannelFragment channelFragment = this.channelFragment;
            // A sub-channel page stops its channel's relay, the main one the engine's.
            int ret = channelFragment.mRtcChannel == null ? NERtcEx.getInstance().stopChannelMediaRelay() : channelFragment.mRtcChannel.stopChannelMediaRelay();
            // Any nonzero return shows "stop failed".
            Toast.makeText(channelFragment.mActivity, ret == 0 ? "stop success" : "stop failed", Toast.LENGTH_SHORT).show();
        }
    }
