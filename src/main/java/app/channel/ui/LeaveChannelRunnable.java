/*
 * Leaves the fragment's channel, through its channel object if one exists or through the engine
 * otherwise, and reports any nonzero return.
 */
package app.channel.ui;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import common.util.text.helper.InputTextUtil;
import com.netease.lava.nertc.sdk.NERtcEx;

    public final class LeaveChannelRunnable implements Runnable {
        public final ChannelFragment channelFragment;

        public LeaveChannelRunnable(ChannelFragment channelFragment) {
            this.channelFragment = channelFragment;
        }

        @Override
        public void run() {
            ChannelFragment fragment = this.channelFragment;
            int ret = fragment.mRtcChannel == null ? NERtcEx.getInstance().leaveChannel() : fragment.mRtcChannel.leaveChannel();
            // The joined flag is cleared whatever the return code, so a failed leave still marks
            // the fragment as not joined.
            fragment.mJoinedChannel = false;
            if (ret != 0) {
                InputTextUtil.showResult("joinLeaveTest for leave: ", ret, fragment);
            }
        }
    }
