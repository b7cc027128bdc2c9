/*
 * Swaps main-stream canvases between the local user and the only remote user, driven by a Boolean
 * control whose new state is the inverse of the one passed in. It proceeds only when exactly one
 * remote user is mapped and the local and remote external-render flags match. Otherwise it shows a
 * toast and returns the old state, so the control does not flip. Both renderers are fetched from
 * each user's main view before they are rebound.
 */
package app.channel.ui;

import android.util.LongSparseArray;
import android.view.View;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.demo.external.DemoRtcVideoView;
import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

/**
 * Swaps the local and the single remote user's main stream canvases.
 */
public final class SwapVideoViewsClickListener implements UiKitBinding.ClickListener {
    public final ChannelFragment fragment;

    @Override
    public final Object onClicked(final Object state, final View view) {
        BaseFragment fragment = this.fragment;
        Boolean checked = (Boolean) state;
        // Example: a passed true yields swap false and the crossed binding below, while a passed
        // false yields swap true, which rebinds each stream to its own user's view.
        boolean swap = !checked;
        String message;
        // Zero remote users and several remote users both land here, because keyAt(0) below needs
        // exactly one entry to pick the right user.
        if (fragment.mRemoteUserMap.size() != 1) {
            message = "\u8fdc\u7aef\u7528\u6237\u6570\u91cf\u4e0d\u662f1";
        } else {
            // Swapping only works when local and remote use the same kind of renderer
            if (fragment.mEnableExternalRemoteVideoRender == fragment.mEnableExternalVideoRender) {
                LongSparseArray<ChannelFragment.MultiChatUser> remoteUsers = fragment.mRemoteUserMap;
                // With exactly one entry in the map, keyAt(0) gives that user's id.
                ChannelFragment.MultiChatUser user = remoteUsers.get(remoteUsers.keyAt(0));
                IVideoRender localRenderer = ((DemoRtcVideoView) fragment.getUserRender(fragment.mUserSelf, false)).getRenderer();
                IVideoRender remoteRenderer = ((DemoRtcVideoView) fragment.getUserRender(user, false)).getRenderer();
                if (swap) {
                    NERtcVideoStreamType mainStream = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
                    fragment.setupRemoteVideoRenderer(mainStream, remoteRenderer, user.userId);
                    fragment.setupLocalVideoRenderer(mainStream, localRenderer);
                } else {
                    // A new state of false moves the remote main stream onto the local user's view
                    // and the local main stream onto the remote user's view.
                    fragment.setupRemoteVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, localRenderer, user.userId);
                    fragment.setupLocalVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, remoteRenderer);
                }
                // Returning swap commits the flipped state to the control.
                return swap;
            }
            message = "\u8fdc\u7aef\u548c\u672c\u5730\u90fd\u662f\u5185\u90e8\u6e32\u67d3\u6216\u5916\u90e8\u6e32\u67d3\u65f6\u624d\u652f\u6301\u4ea4\u6362\u753b\u5e03";
        }
        fragment.showToast(message);
        return checked;
    }

    public SwapVideoViewsClickListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }
}
