package app.channel.ui;

import a.a.a.c.a_2;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

import java.util.HashMap;

/**
 * Stateless singleton; the accompaniment label is the same for both states.
 */
public final class AccompanimentLabel implements a_2 {
    public static final AccompanimentLabel INSTANCE = new AccompanimentLabel();

    public AccompanimentLabel() {
    }

    @Override
    public Object a(Object param) {
        Boolean value = (Boolean) param;
        HashMap<String, NERtcChannel> subChannelMap = BaseFragment.sSubChannelMap;
        return "伴音";
    }
}
