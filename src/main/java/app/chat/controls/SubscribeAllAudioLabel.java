package app.chat.controls;

import com.netease.lava.nertc.demo.BaseActivity;

import android.arch.core.util.Function;

public final class SubscribeAllAudioLabel implements Function {
    public static final SubscribeAllAudioLabel INSTANCE = new SubscribeAllAudioLabel();

    /**
     * Input must be a non-null Boolean. True yields "unSubAllAudio" and false yields
     * "subAllAudio".
     */
    @Override
    public final Object apply(Object isChecked) {
        int defaultInt = BaseActivity.defaultInt;
        if (((Boolean) isChecked).booleanValue()) {
            return "unSubAllAudio";
        }
        return "subAllAudio";
    }
}
