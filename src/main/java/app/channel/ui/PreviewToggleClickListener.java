/*
 * Turns the local sub-stream video preview on or off from a bound toggle, but only while the
 * fragment is outside a channel. The incoming state is the current checked value, and its negation
 * drives the renderer's visibility, the canvas binding and the SDK start or stop call. The value
 * returned is the new state: the incoming one when refused, otherwise the negated one, even if the
 * SDK call fails.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.demo.external.DemoRtcVideoView;
import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

public final class PreviewToggleClickListener implements UiKitBinding.ClickListener {
    public final ChannelFragment fragment;

    @Override // com.netease.lava.nertc.demo.support.UiKitBinding.ClickListener
    public final Object onClicked(Object state, View view) {
        BaseFragment baseFragment = this.fragment;
        Boolean checked = (Boolean) state;
        // Inside a channel the preview cannot be switched, so only a toast is shown and the
        // incoming state is returned.
        if (baseFragment.mJoinedChannel) {
            baseFragment.showToast("\u5148\u79bb\u5f00\u623f\u95f4\u518d\u5f00\u5173\u9884\u89c8");
        } else {
            boolean enable = !checked;
            // The cast requires getUserRender to return a DemoRtcVideoView for the self user.
            IVideoRender renderer = ((DemoRtcVideoView) baseFragment.getUserRender(baseFragment.mUserSelf, true)).getRenderer();
            View rendererView = (View) renderer;
            baseFragment.setScreenVisibility(rendererView, enable ? View.VISIBLE : View.GONE);
            if (enable) {
                // When showing, a NERtcVideoView renderer is put on the media overlay layer so it
                // draws above other surfaces, unless the self user's isChangeView flag is set.
                if (!baseFragment.mUserSelf.isChangeView && renderer instanceof NERtcVideoView) {
                    ((NERtcVideoView) renderer).setZOrderMediaOverlay(true);
                }
            } else {
                // When hiding, the last frame is cleared from the renderer.
                renderer.clearImage();
            }
            NERtcEx rtc = NERtcEx.getInstance();
            int result;
            if (enable) {
                // The canvas is set to the renderer before the preview starts and set to null
                // before it stops.
                rtc.setupLocalSubStreamVideoCanvas(renderer);
                result = NERtcEx.getInstance().startVideoPreview(NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
            } else {
                rtc.setupLocalSubStreamVideoCanvas(null);
                result = NERtcEx.getInstance().stopVideoPreview(NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
            }
            // A nonzero SDK result hides the renderer again, so a failed start leaves no empty
            // view shown.
            if (result != 0) {
                rendererView.setVisibility(View.GONE);
            }
            baseFragment.showToast((enable ? "\u6253\u5f00\u8f85\u6d41\u9884\u89c8 ret : "
                    : "\u5173\u95ed\u8f85\u6d41\u9884\u89c8 ret : ") + result);
            // The state flips whatever the result was; a failure only hides the view.
            checked = enable;
        }
        return checked;
    }

    public PreviewToggleClickListener(ChannelFragment channelFragment) {
        this.fragment = channelFragment;
    }
}
