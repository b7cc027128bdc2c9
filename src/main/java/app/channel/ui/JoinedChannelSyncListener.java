/*
 * Reports the fragment's mJoinedChannel value as the control's state each time the binding syncs,
 * ignoring the state and view it is handed.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class JoinedChannelSyncListener implements UiKitBinding.SyncListener {
    public final BaseFragment fragment;

    @Override
    public final Object onSync(final Object state, final View view) {
        return this.fragment.mJoinedChannel;
    }

    public JoinedChannelSyncListener(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
