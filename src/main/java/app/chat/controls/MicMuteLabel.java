package app.chat.controls;

import com.netease.lava.nertc.demo.BaseActivity;

import a.a.a.c.a_2;

public final class MicMuteLabel implements a_2 {
    public static final MicMuteLabel INSTANCE = new MicMuteLabel();

    /**
     * Input must be a non-null Boolean. True yields "unMuteMic" and false yields "muteMic".
     */
    @Override
    public final Object a(Object isChecked) {
        int defaultInt = BaseActivity.defaultInt;
        if (((Boolean) isChecked).booleanValue()) {
            return "unMuteMic";
        }
        return "muteMic";
    }
}
