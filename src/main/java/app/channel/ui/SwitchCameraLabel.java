package app.channel.ui;

import a.a.a.c.a_2;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;

/**
 * Stateless singleton, so INSTANCE can be shared by every binding.
 */
public final class SwitchCameraLabel implements a_2 {
    public static final SwitchCameraLabel INSTANCE = new SwitchCameraLabel();

    public SwitchCameraLabel() {
    }

    @Override
    public Object a(Object param) {
        Boolean value = (Boolean) param;
        int i = ChannelFragment.defaultValue;
        // The camera-switch label is fixed whatever the Boolean state is.
        return "切换摄像头";
    }
}
