/*
 * Mutes or unmutes the local sub-stream video from a bound toggle, targeting the fragment's
 * channel if it exists and the engine singleton otherwise.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

public final class SubVideoMuteClickListener implements UiKitBinding.ClickListener {
    public final BaseFragment fragment;

    @Override // com.netease.lava.nertc.demo.support.UiKitBinding.ClickListener
    public final Object onClicked(Object state, View view) {
        BaseFragment baseFragment = this.fragment;
        Boolean checked = (Boolean) state;
        // The mute flag is the negated state; e.g. state false gives mute true, which is also
        // returned as the new state.
        boolean mute = !checked;
        NERtcChannel rtcChannel = baseFragment.mRtcChannel;
        if (rtcChannel == null) {
            NERtcEx.getInstance().muteLocalVideoStream(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, mute);
        } else {
            // The channel call takes the mute flag before the stream type, the reverse of the
            // engine call.
            rtcChannel.muteLocalVideoStream(mute, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
        }
        // The new state is returned whatever the SDK call did, since its result is not read.
        return mute;
    }

    public SubVideoMuteClickListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }
}
