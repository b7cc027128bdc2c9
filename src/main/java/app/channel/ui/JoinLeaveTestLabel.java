package app.channel.ui;

import android.arch.core.util.Function;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

import java.util.HashMap;

/**
 * Stateless singleton; the label stays "JoinLeaveTest" whatever the Boolean state is.
 */
public final class JoinLeaveTestLabel implements Function {
    public static final JoinLeaveTestLabel INSTANCE = new JoinLeaveTestLabel();

    public JoinLeaveTestLabel() {
    }

    @Override
    public Object apply(Object param) {
        Boolean value = (Boolean) param;
        HashMap<String, NERtcChannel> subChannelMap = BaseFragment.sSubChannelMap;
        return "JoinLeaveTest";
    }
}
