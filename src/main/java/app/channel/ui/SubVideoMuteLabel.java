package app.channel.ui;

import android.arch.core.util.Function;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

import java.util.HashMap;

/**
 * Stateless singleton; the label names the next action.
 */
public final class SubVideoMuteLabel implements Function {
    public static final SubVideoMuteLabel INSTANCE = new SubVideoMuteLabel();

    public SubVideoMuteLabel() {
    }

    @Override
    public Object apply(Object param) {
        Boolean value = (Boolean) param;
        HashMap<String, NERtcChannel> subChannelMap = BaseFragment.sSubChannelMap;
        // true means the sub video is muted, so the button offers unMuteSubVideo.
        return value.booleanValue() ? "unMuteSubVideo" : "muteSubVideo";
    }
}
