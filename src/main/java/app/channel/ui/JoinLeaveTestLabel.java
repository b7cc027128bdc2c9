package app.channel.ui;

import a.a.a.c.a_2;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

import java.util.HashMap;

/**
 * Stateless singleton; the label stays "JoinLeaveTest" whatever the Boolean state is.
 */
public final class JoinLeaveTestLabel implements a_2 {
    public static final JoinLeaveTestLabel INSTANCE = new JoinLeaveTestLabel();

    public JoinLeaveTestLabel() {
    }

    @Override
    public Object a(Object param) {
        Boolean value = (Boolean) param;
        HashMap<String, NERtcChannel> subChannelMap = BaseFragment.sSubChannelMap;
        return "JoinLeaveTest";
    }
}
