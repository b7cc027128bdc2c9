/*
 * Shows or hides the fragment's audio loopback layout whenever the bound Boolean state changes:
 * true makes it visible, and false sets it to GONE so it takes no space in the layout.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class AudioLoopbackVisibilityListener implements UiKitBinding.StateListener {
    public final BaseFragment fragment;

    @Override
    public final void onState(final Object state, final View view) {
        // A null state would throw on unboxing, so the binding must always pass a Boolean.
        Boolean checked = (Boolean) state;
        this.fragment.mAudioLoopbackLayout.setVisibility(checked.booleanValue() ? View.VISIBLE : View.GONE);
    }

    public AudioLoopbackVisibilityListener(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
