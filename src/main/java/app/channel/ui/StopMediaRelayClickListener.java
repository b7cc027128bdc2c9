/*
 * Stops channel media relay on click, through the fragment's channel when one is set and through
 * the NERtcEx singleton otherwise. The control's state is returned unchanged, so the click never
 * flips it.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

public final class StopMediaRelayClickListener implements UiKitBinding.ClickListener {
    public final ChannelFragment fragment;

    @Override
    public final Object onClicked(final Object state, final View view) {
        NERtcChannel channel = fragment.mRtcChannel;
        if (channel == null) {
            NERtcEx.getInstance().stopChannelMediaRelay();
        } else {
            channel.stopChannelMediaRelay();
        }
        return state;
    }

    public StopMediaRelayClickListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }
}
