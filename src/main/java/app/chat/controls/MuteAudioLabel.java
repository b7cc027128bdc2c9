package app.chat.controls;

import com.netease.lava.nertc.demo.BaseActivity;

import a.a.a.c.a_2;

public final class MuteAudioLabel implements a_2 {
    public static final MuteAudioLabel INSTANCE = new MuteAudioLabel();

    /**
     * Input must be a non-null Boolean. True yields "unMuteAudio" and false yields "muteAudio".
     */
    @Override
    public final Object a(Object isChecked) {
        int defaultInt = BaseActivity.defaultInt;
        if (((Boolean) isChecked).booleanValue()) {
            return "unMuteAudio";
        }
        return "muteAudio";
    }
}
