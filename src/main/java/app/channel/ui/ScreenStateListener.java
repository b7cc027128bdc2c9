/*
 * State listener that copies the bound Boolean into the local user's isScreenStarted flag each
 * time the binding reports a state.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class ScreenStateListener implements UiKitBinding.StateListener {
    public final ChannelFragment channelFragment;
    public ScreenStateListener(ChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }
    @Override
    public void onState(Object userData, View view) {
        // The value is unboxed, so the binding must hold a non-null Boolean or this line throws.
        channelFragment.mUserSelf.isScreenStarted = (Boolean) userData;
    }
}
