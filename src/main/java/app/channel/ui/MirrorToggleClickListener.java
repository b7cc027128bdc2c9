/*
 * Toggles mirroring of the local user's screen view on click. The new setting is the inverse of
 * the passed Boolean state, and that inverse is returned as the control's new state.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class MirrorToggleClickListener implements UiKitBinding.ClickListener {
    public final BaseFragment fragment;

    @Override
    public final Object onClicked(final Object state, final View view) {
        Boolean checked = (Boolean) state;
        boolean mirror = !checked;
        this.fragment.mUserSelf.screenView.setMirror(mirror);
        return mirror;
    }

    public MirrorToggleClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
