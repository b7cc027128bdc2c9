/*
 * Click handler that flips the Boolean mirror state, applies it to the local user's render view
 * and returns the flipped value.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class MirrorClickListener implements UiKitBinding.ClickListener {
    public final BaseFragment baseFragment;
    public MirrorClickListener(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }
    @Override
    public Object onClicked(Object userData, View view) {
        // Input false makes setMirror(true) and returns true; input true does the reverse. A null
        // userData throws on unboxing.
        Object result = !(Boolean) userData;
        baseFragment.mUserSelf.renderView.setMirror((Boolean) result);
        return result;
    }
}
