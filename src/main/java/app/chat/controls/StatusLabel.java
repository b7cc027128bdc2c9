package app.chat.controls;

import com.netease.lava.nertc.demo.BaseActivity;

import a.a.a.c.a_2;

/**
 * Always returns the same label, whatever Boolean state arrives.
 */
public final class StatusLabel implements a_2 {
    public static final StatusLabel INSTANCE = new StatusLabel();

    @Override
    public final Object a(Object obj) {
        Boolean bool = (Boolean) obj;
        int defaultInt = BaseActivity.defaultInt;
        return "当前状态";
    }
}
