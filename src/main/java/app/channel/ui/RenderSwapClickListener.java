/*
 * Handles a tap on a user's tile by toggling which of the two views, renderView or screenView,
 * carries that user's main stream and which carries the sub stream. Local and remote users pass
 * separate checks and follow separate rebinding paths: the local user's views are rebound by
 * setupAllLocalVideoRender, and a remote user's by setupRemoteVideoRenderer. If the internal and
 * external render flags for the two streams differ, the tap only shows a toast and leaves all
 * state unchanged.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.demo.external.DemoRtcVideoView;
import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

/**
 * Swaps the views that show a user's main and sub stream.
 */
public final class RenderSwapClickListener implements View.OnClickListener {
    public final ChannelFragment fragment;
    public final ChannelFragment.MultiChatUser user;

    @Override
    public final void onClick(final View view) {
        BaseFragment fragment = this.fragment;
        ChannelFragment.MultiChatUser user = this.user;
        long userId = user.userId;
        // The tile belongs to the local user when its id equals the fragment's own mUid.
        boolean isLocal = userId == fragment.mUid;
        String message;
        // A local swap requires mEnableExternalVideoRender and mEnableExternalSubVideoRender to
        // match; otherwise only the toast message is chosen.
        if (isLocal && fragment.mEnableExternalVideoRender != fragment.mEnableExternalSubVideoRender) {
            message = "\u672c\u5730\u4e3b\u6d41\u548c\u8f85\u6d41\u90fd\u662f\u5185\u90e8\u6e32\u67d3\u6216\u5916\u90e8\u6e32\u67d3\u65f6\u624d\u652f\u6301\u4ea4\u6362\u753b\u5e03";
        } else if (isLocal || fragment.mEnableExternalRemoteVideoRender == fragment.mEnableExternalRemoteSubVideoRender) {
            // isChangeView flips first, so the branch below applies the new layout. When it is
            // true, renderView follows the screen stream's flag and screenView follows the video
            // flag.
            user.isChangeView = !user.isChangeView;
            if (user.isChangeView) {
                if (isLocal) {
                    // Local visibility follows the started flags, while remote visibility below
                    // follows the subscribed flags.
                    user.renderView.setVisibility(user.isScreenStarted ? View.VISIBLE : View.GONE);
                    user.screenView.setVisibility(user.isVideoStarted ? View.VISIBLE : View.GONE);
                    fragment.setupAllLocalVideoRender();
                    // ZOrderMediaOverlay is false in the swapped layout and true in the normal
                    // one, and is set after the local renderers are rebound. The local path
                    // returns before any remote rebinding happens.
                    fragment.ZOrderMediaOverlay = false;
                    return;
                }
                user.renderView.setVisibility(user.isScreenSubscribed ? View.VISIBLE : View.GONE);
                user.screenView.setVisibility(user.isVideoSubscribed ? View.VISIBLE : View.GONE);
            } else {
                if (isLocal) {
                    user.screenView.setVisibility(user.isScreenStarted ? View.VISIBLE : View.GONE);
                    user.renderView.setVisibility(user.isVideoStarted ? View.VISIBLE : View.GONE);
                    fragment.setupAllLocalVideoRender();
                    fragment.ZOrderMediaOverlay = true;
                    return;
                }
                user.screenView.setVisibility(user.isScreenSubscribed ? View.VISIBLE : View.GONE);
                user.renderView.setVisibility(user.isVideoSubscribed ? View.VISIBLE : View.GONE);
            }
            // The user's main-stream and sub-stream views are looked up with false and true
            // respectively; both casts assume DemoRtcVideoView.
            IVideoRender mainRenderer = ((DemoRtcVideoView) fragment.getUserRender(user, false)).getRenderer();
            IVideoRender subRenderer = ((DemoRtcVideoView) fragment.getUserRender(user, true)).getRenderer();
            NERtcChannel channel = fragment.mRtcChannel;
            // Without a channel object, the renderers are bound through the overload that takes no
            // channel; otherwise both streams are bound on mRtcChannel.
            if (channel == null) {
                fragment.setupRemoteVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, mainRenderer, user.userId);
                fragment.setupRemoteVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, subRenderer, user.userId);
                return;
            }
            fragment.setupRemoteVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, channel, mainRenderer,
                    user.userId);
            fragment.setupRemoteVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, fragment.mRtcChannel,
                    subRenderer, user.userId);
            return;
        } else {
            message = "\u8fdc\u7aef\u4e3b\u6d41\u548c\u8f85\u6d41\u90fd\u662f\u5185\u90e8\u6e32\u67d3\u6216\u5916\u90e8\u6e32\u67d3\u65f6\u624d\u652f\u6301\u4ea4\u6362\u753b\u5e03";
        }
        fragment.showToast(message);
    }

    public RenderSwapClickListener(ChannelFragment fragment, ChannelFragment.MultiChatUser multiChatUser) {
        this.fragment = fragment;
        this.user = multiChatUser;
    }
}
