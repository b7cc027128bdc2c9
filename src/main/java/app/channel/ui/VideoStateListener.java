/*
 * State listener that copies the bound Boolean into the local user's isVideoStarted flag each time
 * the binding reports a state.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class VideoStateListener implements UiKitBinding.StateListener {
    public final ChannelFragment channelFragment;
    public VideoStateListener(ChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }
    @Override
    public void onState(Object userData, View widget) {
        // userData is unboxed, so a null or non-Boolean value throws instead of setting the flag.
        channelFragment.mUserSelf.isVideoStarted = (Boolean) userData;
    }
}
