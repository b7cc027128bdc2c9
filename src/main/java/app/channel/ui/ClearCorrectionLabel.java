package app.channel.ui;

import a.a.a.c.a_2;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;

/**
 * Stateless singleton; the label is fixed whatever the Boolean state is.
 */
public final class ClearCorrectionLabel implements a_2 {
    public static final ClearCorrectionLabel INSTANCE = new ClearCorrectionLabel();

    public ClearCorrectionLabel() {
    }

    @Override
    public Object a(Object param) {
        Boolean value = (Boolean) param;
        int i = ChannelFragment.defaultValue;
        return "清除矫正效果";
    }
}
