package app.channel.ui;

import android.arch.core.util.Function;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

import java.util.HashMap;

/**
 * Stateless singleton; the voice-tone label is the same for both states.
 */
public final class VoiceToneLabel implements Function {
    public static final VoiceToneLabel INSTANCE = new VoiceToneLabel();

    public VoiceToneLabel() {
    }

    @Override
    public Object apply(Object param) {
        Boolean value = (Boolean) param;
        HashMap<String, NERtcChannel> subChannelMap = BaseFragment.sSubChannelMap;
        return "语音语调";
    }
}
