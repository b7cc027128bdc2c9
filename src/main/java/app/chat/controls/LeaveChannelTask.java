/*
 * Runnable that leaves the SDK channel, clears the activity's joined flag, and shows a toast only
 * when leaveChannel returns a nonzero code.
 */
package app.chat.controls;

import com.netease.lava.nertc.demo.MultiChatActivity;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class LeaveChannelTask implements Runnable {

    public final MultiChatActivity activity;

    public LeaveChannelTask(MultiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int errorCode = NERtcEx.getInstance().leaveChannel();
        // The flag is cleared even when leaveChannel reports an error.
        activity.mJoinedChannel = false;
        if (errorCode != 0) {
            activity.showToast("joinLeaveTest for leave: " + errorCode);
        }
    }

}
