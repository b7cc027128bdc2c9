/*
 * Starts or stops local video preview on click, but only while not in a channel. The boolean
 * passed in is the current preview state. The handler flips it, shows or hides the local renderer,
 * calls the engine, and returns the new state while showing the result in a toast.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.demo.external.DemoRtcVideoView;
import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class VideoPreviewToggleListener implements UiKitBinding.ClickListener {
    public final ChannelFragment fragment;

    public VideoPreviewToggleListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object onClicked(Object param, View view) {
        Boolean value = (Boolean) param;
        // While in a room, the state is returned unchanged and nothing else is touched.
        if (fragment.mJoinedChannel) {
            fragment.showToast("先离开房间再开关预览");
            return value;
        }
        boolean startPreview = !value.booleanValue();
        DemoRtcVideoView localVideoView = (DemoRtcVideoView) fragment.getUserRender(fragment.mUserSelf, false);
        IVideoRender renderer = localVideoView.getRenderer();
        // The renderer is shown only while preview runs.
        fragment.setScreenVisibility((View) renderer, startPreview ? View.VISIBLE : View.GONE);
        int ret;
        if (startPreview) {
            // The local canvas is bound before preview starts; stopping does not unbind it.
            NERtcEx.getInstance().setupLocalVideoCanvas(renderer);
            ret = NERtcEx.getInstance().startVideoPreview();
        } else {
            ret = NERtcEx.getInstance().stopVideoPreview();
        }
        // The flipped state is returned regardless of ret, and the toast shows the code.
        value = Boolean.valueOf(startPreview);
        fragment.showToast((startPreview ? "开启预览" : "关闭预览") + ", ret : " + ret);
        return value;
    }
}
