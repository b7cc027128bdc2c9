/*
 * On click, applies the fragment's stored virtual background flag to the SDK, passing the stored
 * source when enabled and null when disabled. The toggle state is not read: the flag comes from
 * mEnableVirtualBackground, and the incoming state is returned unchanged.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcVirtualBackgroundSource;

public final class VirtualBackgroundClickListener implements UiKitBinding.ClickListener {
    public final ChannelFragment fragment;

    @Override // com.netease.lava.nertc.demo.support.UiKitBinding.ClickListener
    public final Object onClicked(Object state, View view) {
        BaseFragment baseFragment = this.fragment;
        boolean enable = baseFragment.mEnableVirtualBackground;
        // A disabled background is always sent with a null source, whatever source is stored.
        NERtcVirtualBackgroundSource source = enable ? baseFragment.mVirtualBackgroundSource : null;
        NERtcEx.getInstance().enableVirtualBackground(enable, source);
        return state;
    }

    public VirtualBackgroundClickListener(ChannelFragment channelFragment) {
        this.fragment = channelFragment;
    }
}
