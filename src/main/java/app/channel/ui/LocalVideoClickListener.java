/*
 * Click handler that turns local video capture on or off and returns the toggle's resulting state.
 * It first shows or hides the self view's renderer, clearing its image when turning off. It then
 * enables or disables local video on the engine, or on the fragment's channel when one is held,
 * and binds the renderer as the main-stream local renderer after a successful enable. A non-zero
 * result shows a toast and returns the old value.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.demo.external.DemoRtcVideoView;
import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

public final class LocalVideoClickListener implements UiKitBinding.ClickListener {
    public final ChannelFragment channelFragment;

    public LocalVideoClickListener(ChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }


    @Override
    public Object onClicked(Object value, View view) {
        boolean newValue = !(Boolean) value;

        IVideoRender selfRender = channelFragment.getUserRender(channelFragment.mUserSelf, false);
        // The cast requires getUserRender to return a DemoRtcVideoView for the self user.
        DemoRtcVideoView demoRtcVideoView = (DemoRtcVideoView) selfRender;
        ((View) demoRtcVideoView.getRenderer()).setVisibility(newValue ? View.VISIBLE : View.GONE);

        if (!newValue) {
            demoRtcVideoView.getRenderer().clearImage();
        } else {
            // When the self user's isChangeView flag is set and the renderer is an NERtcVideoView,
            // setZOrderMediaOverlay(true) is called on it.
            if (channelFragment.mUserSelf.isChangeView) {
                // 设置 zOrderMediaOverlay
                if (demoRtcVideoView.getRenderer() instanceof NERtcVideoView) {
                    ((NERtcVideoView) demoRtcVideoView.getRenderer()).setZOrderMediaOverlay(true);
                }
            }
        }

        // 开始/结束本地视频采集
        int ret;
        // With no channel object the engine-wide call is used; otherwise the channel's own call is
        // used and the renderer is bound to that channel.
        if (channelFragment.mRtcChannel == null) {
            ret = NERtcEx.getInstance().enableLocalVideo(newValue);
            // 开启本地摄像头时，需要设置本地视频
            if (ret == 0 && newValue) {
                channelFragment.setupLocalVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, demoRtcVideoView.getRenderer());

            }
        } else {
            ret = channelFragment.mRtcChannel.enableLocalVideo(newValue);
            if (ret == 0 && newValue) {
                channelFragment.setupLocalVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, channelFragment.mRtcChannel, demoRtcVideoView.getRenderer());
            }
        }
        // On any non-zero code the toggle keeps its old value.
        if (ret != 0) {
            // 失败，则恢复
            channelFragment.showToastL("其他通道已开启视频或当前角色不支持该操作, ret : " + ret);
            return value;
        }
        return newValue;
    }
}
