package app.chat.controls;

import com.netease.lava.nertc.demo.BaseActivity;

import android.arch.core.util.Function;

public final class AudioEffectLabel implements Function {
    public static final AudioEffectLabel INSTANCE = new AudioEffectLabel();

    /**
     * Returns the same fixed text for any input, including null.
     */
    @Override
    public final Object apply(Object isChecked) {
        int defaultInt = BaseActivity.defaultInt;
        return "音效";
    }
}
