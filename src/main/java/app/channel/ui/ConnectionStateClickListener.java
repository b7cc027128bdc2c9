/*
 * On click, shows a toast with the current connection state and returns the incoming state
 * unchanged. The state comes from the fragment's channel when one is set, and from the global
 * engine otherwise.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

public final class ConnectionStateClickListener implements UiKitBinding.ClickListener {
    public final BaseFragment fragment;

    @Override
    public final Object onClicked(final Object state, final View view) {
        BaseFragment fragment = this.fragment;
        // With no channel object set, the NERtcEx singleton is queried instead.
        NERtcChannel channel = fragment.mRtcChannel;
        fragment.showToast(" \u5f53\u524d\u8fde\u63a5\u72b6\u6001 \uff1a "
                + (channel == null ? NERtcEx.getInstance().getConnectionState() : channel.getConnectionState()));
        return state;
    }

    public ConnectionStateClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
