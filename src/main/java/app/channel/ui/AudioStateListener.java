/*
 * Copies a bound Boolean state into the local user's isAudioStarted flag on the channel fragment,
 * so that record stays in step with the control; no view is touched.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class AudioStateListener implements UiKitBinding.StateListener {
    public final ChannelFragment fragment;

    @Override
    public final void onState(final Object state, final View view) {
        Boolean started = (Boolean) state;
        fragment.mUserSelf.isAudioStarted = started;
    }

    public AudioStateListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }
}
