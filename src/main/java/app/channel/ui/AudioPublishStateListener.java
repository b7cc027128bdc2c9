/*
 * Copies the audio publish state reported by a UI binding onto the fragment's own user record; the
 * view argument is not used.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

/**
 * 监听音频发布状态
 */
public final class AudioPublishStateListener implements UiKitBinding.StateListener {

    public final ChannelFragment channelFragment;

    public AudioPublishStateListener(ChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }

    @Override
    public void onState(Object value, View view) {
        // The binding's value must be a Boolean; any other type fails this cast with a
        // ClassCastException.
        Boolean published = (Boolean) value;
        channelFragment.mUserSelf.isAudioPublished = published;
    }
}
