/*
 * Click handler that inverts the Boolean mute flag and applies it to local audio. It targets
 * either the fragment's own channel or the global engine, and returns the new flag.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

// 麦克风点击事件，控制本地音频输入
public final class MuteLocalAudioClickListener implements UiKitBinding.ClickListener {
    public final BaseFragment baseFragment;
    public MuteLocalAudioClickListener(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }
    @Override
    public Object onClicked(Object userData, View view) {
        // If userData is false, muting is applied and true is returned; if it is true, audio is
        // unmuted and false is returned.
        Object result = !(Boolean) userData;
        NERtcChannel rtcChannel = baseFragment.mRtcChannel;
        // With no per-fragment channel, the global NERtcEx engine is muted; otherwise only that
        // channel's local stream is. The choice is made from mRtcChannel at click time.
        if (rtcChannel == null)
            NERtcEx.getInstance().muteLocalAudioStream((boolean) result);
        else rtcChannel.muteLocalAudioStream((boolean) result);
        return result;
    }
}
