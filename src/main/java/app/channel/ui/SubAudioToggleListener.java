/*
 * Toggles the local auxiliary audio stream. The requested start value is the inverse of the button
 * state. It is stored on the local user and shown in the status view, then sent to the channel
 * object or the engine.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

import java.util.Locale;

    public final class SubAudioToggleListener implements UiKitBinding.ClickListener {
        public final ChannelFragment channelFragment;

        public SubAudioToggleListener(ChannelFragment channelFragment) {
            this.channelFragment = channelFragment;
        }

        @Override
        public Object onClicked(Object state, View sender) {
            ChannelFragment fragment = this.channelFragment;
            boolean start = !(Boolean) state;
            fragment.mUserSelf.isSubAudioStarted = start;
            // Locale.CHINA fixes the formatting locale. The text pairs the requested start value
            // with the current mute flag, for example "subAudio: start:true mute:false".
            String status = String.format(Locale.CHINA, "subAudio: start:%s mute:%s",
                    Boolean.valueOf(start),
                    Boolean.valueOf(fragment.mUserSelf.isSubAudioMuted));
            fragment.mUserSelf.subAudioView.setText(status);
            StringBuilder message;
            // Sub-channel pages enable the stream on their channel object, while the main page
            // uses the engine.
            int ret = fragment.mRtcChannel == null ? NERtcEx.getInstance().enableLocalSubStreamAudio(start) : fragment.mRtcChannel.enableLocalSubStreamAudio(start);
            if (ret != 0) {
                if (start) {
                    // The message prefix depends on whether the stream was being opened or closed,
                    // and the SDK return code is appended after it.
                    message = new StringBuilder().append("打开音频辅流失败，ret: ");
                } else {
                    message = new StringBuilder().append("关闭音频辅流失败，ret: ");
                }
                fragment.showToast(message.append(ret).toString());
                // the button keeps its old state when the SDK call fails
                return state;
            }
            // On success, the inverted state becomes the button's new state. It equals start.
            return Boolean.valueOf(!(Boolean) state);
        }
    }
