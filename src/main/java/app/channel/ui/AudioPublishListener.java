/*
 * Toggles publishing of the local audio. It uses the fragment's channel when one is set and
 * otherwise the engine singleton. The returned flag is the button's new state: the inverse of the
 * old one on success, or the old one unchanged when the call returns a nonzero code. That way the
 * button never shows a state whose call failed.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

/**
 * 发布本人音频
 */
public final class AudioPublishListener implements UiKitBinding.ClickListener{
    public final ChannelFragment fragment;

    public AudioPublishListener(final ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object onClicked(Object state, View anchor) {
        boolean lastVal = (boolean) state;
        boolean val = !lastVal;
        // A null channel means the default engine instance handles the call instead.
        NERtcChannel mRtcChannel = fragment.mRtcChannel;
        int ret;
        // 媒体类型 0：音频
        if (mRtcChannel == null) {
            ret = NERtcEx.getInstance().enableMediaPub(0, val);
        } else {
            ret = mRtcChannel.enableMediaPub(0, val);
        }
        if (ret != 0) {
            fragment.showToastL("音频发布失败，请查看错误");
            val = lastVal;
        }
        return val;
    }
}
