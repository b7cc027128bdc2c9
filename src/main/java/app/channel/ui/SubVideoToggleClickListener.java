/*
 * Enables or disables the local sub-stream video from a bound toggle, on the fragment's channel if
 * one exists or else on the engine singleton. The self renderer is first shown or hidden, then the
 * SDK is called, and only a zero result with enable binds the renderer as the sub-stream canvas. A
 * nonzero result hides the renderer unless the screen_cast toggle is on, shows the error code in a
 * long toast and returns the old state.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.demo.external.DemoRtcVideoView;
import com.netease.lava.nertc.demo.external.SurfaceViewRenderer;
import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

public final class SubVideoToggleClickListener implements UiKitBinding.ClickListener {
    public final ChannelFragment fragment;

    @Override // com.netease.lava.nertc.demo.support.UiKitBinding.ClickListener
    public final Object onClicked(Object state, View view) {
        BaseFragment baseFragment = this.fragment;
        Boolean checked = (Boolean) state;
        // The target state is the negation of the incoming one.
        boolean enable = !checked;
        IVideoRender renderer = ((DemoRtcVideoView) baseFragment.getUserRender(baseFragment.mUserSelf, true)).getRenderer();
        baseFragment.setScreenVisibility((View) renderer, enable ? View.VISIBLE : View.GONE);
        if (enable) {
            // Either renderer type goes on the media overlay layer, but only when the self user's
            // isChangeView flag is clear.
            if (!baseFragment.mUserSelf.isChangeView && renderer instanceof NERtcVideoView) {
                ((NERtcVideoView) renderer).setZOrderMediaOverlay(true);
            }
            if (!baseFragment.mUserSelf.isChangeView && renderer instanceof SurfaceViewRenderer) {
                ((SurfaceViewRenderer) renderer).setZOrderMediaOverlay(true);
            }
        } else {
            // Disabling clears the last frame before the SDK is called.
            renderer.clearImage();
        }
        NERtcChannel rtcChannel = baseFragment.mRtcChannel;
        int result;
        if (rtcChannel == null) {
            NERtc rtc = NERtcEx.getInstance();
            result = rtc.enableLocalVideo(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, enable);
            // The renderer is bound only after a zero result and only when enabling; disabling
            // leaves the binding untouched.
            if (result == 0 && enable) {
                baseFragment.setupLocalVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, renderer);
            }
        } else {
            result = rtcChannel.enableLocalVideo(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, enable);
            if (result == 0 && enable) {
                baseFragment.setupLocalVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeSub,
                        baseFragment.mRtcChannel, renderer);
            }
        }
        // A failure while screen casting keeps the renderer visible; e.g. a nonzero result with
        // screen_cast false clears and hides the view, while with true it stays.
        boolean screenCasting = baseFragment.getUiKitButtons().find("screen_cast", Boolean.class).getStateValue();
        if (result != 0 && !screenCasting) {
            renderer.clearImage();
            ((View) renderer).setVisibility(View.GONE);
        }
        // Only a zero result commits the new state; on failure the incoming state is returned, so
        // the toggle value stays as it was.
        if (result != 0) {
            baseFragment.showToastL("\u5176\u4ed6\u901a\u9053\u5df2\u5f00\u542f\u89c6\u9891\u6216\u5f53\u524d\u89d2\u8272\u4e0d\u652f\u6301\u6b64\u64cd\u4f5c, errorCode : "
                    + result);
        } else {
            checked = enable;
        }
        return checked;
    }

    public SubVideoToggleClickListener(ChannelFragment channelFragment) {
        this.fragment = channelFragment;
    }
}
