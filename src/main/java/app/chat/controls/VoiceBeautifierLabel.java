package app.chat.controls;

import com.netease.lava.nertc.demo.BaseActivity;

import android.arch.core.util.Function;

public final class VoiceBeautifierLabel implements Function {
    public static final VoiceBeautifierLabel INSTANCE = new VoiceBeautifierLabel();

    /**
     * Returns the same fixed text for any input, including null.
     */
    @Override
    public final Object apply(Object isChecked) {
        int defaultInt = BaseActivity.defaultInt;
        return "语音语调";
    }
}
