/*
 * Joins the fragment's channel with its uid, and shows a result message only when the join call
 * returns nonzero.
 */
package app.channel.ui;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import common.util.text.helper.InputTextUtil;
import com.netease.lava.nertc.sdk.NERtcEx;

    public final class JoinChannelRunnable implements Runnable {
        public final ChannelFragment channelFragment;

        public JoinChannelRunnable(ChannelFragment channelFragment) {
            this.channelFragment = channelFragment;
        }

        @Override
        public void run() {
            ChannelFragment fragment = this.channelFragment;
            // Without a sub-channel object, the engine joins by channel name. Otherwise the
            // channel object joins with just the uid. Both paths pass a null token.
            int ret = fragment.mRtcChannel == null ? NERtcEx.getInstance().joinChannel(null, fragment.mChannelName, fragment.mUid) : fragment.mRtcChannel.joinChannel(null, fragment.mUid, null);
            if (ret != 0) {
                InputTextUtil.showResult("leaveJoinTest for join: ", ret, fragment);
            }
        }
    }
