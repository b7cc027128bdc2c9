package app.chat.controls;

import com.netease.lava.nertc.demo.BaseActivity;

import a.a.a.c.a_2;

public final class VoiceBeautifierLabel implements a_2 {
    public static final VoiceBeautifierLabel INSTANCE = new VoiceBeautifierLabel();

    /**
     * Returns the same fixed text for any input, including null.
     */
    @Override
    public final Object a(Object isChecked) {
        int defaultInt = BaseActivity.defaultInt;
        return "语音语调";
    }
}
