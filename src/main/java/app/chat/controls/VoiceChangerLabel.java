package app.chat.controls;

import com.netease.lava.nertc.demo.BaseActivity;

import a.a.a.c.a_2;

/**
 * Always returns one label. The Boolean state is cast but does not change the text.
 */
public final class VoiceChangerLabel implements a_2 {
    public static final VoiceChangerLabel INSTANCE = new VoiceChangerLabel();

    @Override
    public final Object a(Object obj) {
        Boolean bool = (Boolean) obj;
        int defaultInt = BaseActivity.defaultInt;
        return "变声";
    }
}
