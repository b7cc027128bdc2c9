package app.chat.controls;

import com.netease.lava.nertc.demo.BaseActivity;

import a.a.a.c.a_2;

public final class SubscribeAllAudioLabel implements a_2 {
    public static final SubscribeAllAudioLabel INSTANCE = new SubscribeAllAudioLabel();

    /**
     * Input must be a non-null Boolean. True yields "unSubAllAudio" and false yields
     * "subAllAudio".
     */
    @Override
    public final Object a(Object isChecked) {
        int defaultInt = BaseActivity.defaultInt;
        if (((Boolean) isChecked).booleanValue()) {
            return "unSubAllAudio";
        }
        return "subAllAudio";
    }
}
