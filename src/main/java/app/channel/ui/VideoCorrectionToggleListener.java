/*
 * Toggles the video correction region overlay. Each click flips the boolean, clears any correction
 * set in the engine, resets the region and shows it only when the new value is true.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class VideoCorrectionToggleListener implements UiKitBinding.ClickListener {
    public final ChannelFragment fragment;

    public VideoCorrectionToggleListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object onClicked(Object param, View view) {
        Boolean value = (Boolean) param;
        value = !value;
        // Clearing happens in both directions, so turning the overlay on also starts from no
        // correction.
        NERtcEx.getInstance().setVideoCorrectionConfig(null);
        fragment.mUserSelf.videoCorrectionRegion.reset();
        fragment.mUserSelf.videoCorrectionRegion.setVisibility(value ? View.VISIBLE : View.GONE);
        return value;
    }
}
