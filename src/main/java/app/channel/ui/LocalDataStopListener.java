/*
 * Turns off local data sending when clicked and shows the engine's return code in a toast.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

public final class LocalDataStopListener implements View.OnClickListener {
    public final BaseFragment fragment;

    public LocalDataStopListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        NERtcChannel currentChannel = fragment.mRtcChannel;
        int ret;
        // When the fragment holds no channel object, the call goes to the global engine instance.
        // Otherwise it goes to that channel, so the action follows whichever room is in use.
        if (currentChannel == null) {
            ret = NERtcEx.getInstance().enableLocalData(false);
        } else {
            ret = currentChannel.enableLocalData(false);
        }
        fragment.showToast("stop结果 ：" + ret);
    }
}
