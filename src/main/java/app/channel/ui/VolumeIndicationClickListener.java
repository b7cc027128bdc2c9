/*
 * Toggles audio volume indication for the fragment's channel. It refuses when in meeting mode with
 * active speaker on, and when the interval is not valid. On success it passes the channel id, new
 * flag, interval and VAD setting to the fragment, stores the flag and clears the volume UI,
 * returning the new state. Each refusal shows a toast and returns the old state.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class VolumeIndicationClickListener implements UiKitBinding.ClickListener {
    public final ChannelFragment fragment;

    @Override // com.netease.lava.nertc.demo.support.UiKitBinding.ClickListener
    public final Object onClicked(Object state, View view) {
        ChannelFragment channelFragment = this.fragment;
        Boolean checked = (Boolean) state;
        String message;
        // Both conditions must hold to refuse; active speaker outside a meeting still lets the
        // toggle through.
        if (channelFragment.isMeeting() && channelFragment.enableActiveSpeaker) {
            message = "Active Speaker \u6a21\u5f0f \uff0c \u4e0d\u80fd\u5173\u95ed\u5b9e\u65f6\u97f3\u91cf\uff01";
        } else {
            // E.g. 200 and 300 pass; 150 fails the multiple check and 100 fails the minimum.
            int interval = channelFragment.audioVolumeIndicationInterval;
            // the interval must be a multiple of 100 ms and at least 200 ms
            if (interval % 100 == 0 && interval >= 200) {
                boolean enable = !checked;
                channelFragment.enableAudioVolumeIndication(channelFragment.mChannelId, enable,
                        channelFragment.audioVolumeIndicationInterval, channelFragment.enableVAD);
                channelFragment.mVolumeIndication = enable;
                // The volume UI is cleared after the flag is stored, whether indication was turned
                // on or off.
                channelFragment.clearVolumeUI();
                return enable;
            }
            message = "\u56de\u8c03\u65f6\u95f4\u95f4\u9694\u53c2\u6570\u9519\u8bef\uff0c\u5fc5\u987b\u4e3a100ms\u7684\u6574\u500d\u6570\u4e14\u5728200ms\u4ee5\u4e0a";
        }
        channelFragment.showToast(message);
        return checked;
    }

    public VolumeIndicationClickListener(ChannelFragment channelFragment) {
        this.fragment = channelFragment;
    }
}
