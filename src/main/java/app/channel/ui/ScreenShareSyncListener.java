/*
 * Sync callback that reports whether the local user's screen share is started. The value comes
 * from the fragment's self-user flag rather than from the passed value.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class ScreenShareSyncListener implements UiKitBinding.SyncListener {
    public final ChannelFragment fragment;

    public ScreenShareSyncListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object onSync(Object param, View view) {
        return Boolean.valueOf(fragment.mUserSelf.isScreenStarted);
    }
}
