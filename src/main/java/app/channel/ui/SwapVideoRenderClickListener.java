/*
 * Click handler that swaps which views show the local and the first remote user's main video
 * streams, and returns the toggle's new state. It keeps the old value when there is no remote
 * user, or when remote and local rendering are not both internal or both external. Otherwise it
 * takes the remote user at index 0, unwraps the inner renderer of both users' views, and binds the
 * remote and local main streams to those renderers, crossed or uncrossed according to the new
 * value.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.demo.external.DemoRtcVideoView;
import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

public final class SwapVideoRenderClickListener implements UiKitBinding.ClickListener {
    public final ChannelFragment channelFragment;

    public SwapVideoRenderClickListener(ChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }


    @Override
    public Object onClicked(Object value, View view) {
        // The flipped value is the new state and is what gets returned on success.
        boolean newValue = !(Boolean) value;
        // A size below 1 means the remote user map is empty.
        if (channelFragment.mRemoteUserMap.size() < 1) {
            channelFragment.showToast("没有远端用户");
            return value;
        }

        // Both flags must match; for example, external remote rendering with internal local
        // rendering is rejected.
        if (channelFragment.mEnableExternalRemoteVideoRender != channelFragment.mEnableExternalVideoRender) {
            channelFragment.showToast("远端和本地都是内部渲染或外部渲染时才支持交换画布");
            return value;
        }

        // 取对端uid
        long userId = channelFragment.mRemoteUserMap.keyAt(0);
        // keyAt(0) takes the entry at index 0, so with several remote users only that one takes
        // part in the swap.
        ChannelFragment.MultiChatUser remoteUser = channelFragment.mRemoteUserMap.get(userId);


        IVideoRender selfRender = channelFragment.getUserRender(channelFragment.mUserSelf, false);
        IVideoRender remoteRender = channelFragment.getUserRender(remoteUser, false);


        // Both casts require DemoRtcVideoView wrappers; the bindings use the wrapped renderers,
        // not the wrappers themselves.
        IVideoRender selfRenderer = ((DemoRtcVideoView) selfRender).getRenderer();
        IVideoRender remoteRenderer = ((DemoRtcVideoView) remoteRender).getRenderer();


        channelFragment.setupRemoteVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeMain,
                newValue ? remoteRenderer : selfRenderer, remoteUser.userId);

        // True puts each stream back on its own view's renderer; false draws the remote stream in
        // the self view and the local stream in the remote view.
        if (newValue) {
            channelFragment.setupRemoteVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeMain,
                    remoteRenderer, remoteUser.userId);

            channelFragment.setupLocalVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeMain,
                    selfRenderer);

        } else {
            channelFragment.setupRemoteVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeMain,
                    selfRenderer, remoteUser.userId);

            channelFragment.setupLocalVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeMain,
                    remoteRenderer);

        }

        // Unlike the two early exits, this path always flips the toggle.
        return newValue;
    }
}
