package app.chat.controls;

import com.netease.lava.nertc.demo.BaseActivity;

import a.a.a.c.a_2;

public final class MuteVideoLabel implements a_2 {
    public static final MuteVideoLabel INSTANCE = new MuteVideoLabel();

    @Override
    public final Object a(Object obj) {
        Boolean bool = (Boolean) obj;
        int defaultInt = BaseActivity.defaultInt;
        // True gives "unMuteVideo" and false gives "muteVideo". A null state throws on unboxing.
        if (bool.booleanValue()) {
            return "unMuteVideo";
        }
        return "muteVideo";
    }
}
