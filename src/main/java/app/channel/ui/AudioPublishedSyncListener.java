/*
 * Sync callback that reports whether the local user's audio is published.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class AudioPublishedSyncListener implements UiKitBinding.SyncListener {
    public final ChannelFragment fragment;

    public AudioPublishedSyncListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object onSync(Object param, View view) {
        // The flag is read from the fragment's self-user state, not from the incoming value or
        // view, and is boxed for the binding.
        return Boolean.valueOf(fragment.mUserSelf.isAudioPublished);
    }
}
