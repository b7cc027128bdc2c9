package app.channel.ui;

import android.arch.core.util.Function;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

import java.util.HashMap;

/**
 * Stateless singleton; the accompaniment label is the same for both states.
 */
public final class AccompanimentLabel implements Function {
    public static final AccompanimentLabel INSTANCE = new AccompanimentLabel();

    public AccompanimentLabel() {
    }

    @Override
    public Object apply(Object param) {
        Boolean value = (Boolean) param;
        HashMap<String, NERtcChannel> subChannelMap = BaseFragment.sSubChannelMap;
        return "伴音";
    }
}
