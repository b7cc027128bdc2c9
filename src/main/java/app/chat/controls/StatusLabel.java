package app.chat.controls;

import com.netease.lava.nertc.demo.BaseActivity;

import android.arch.core.util.Function;

/**
 * Always returns the same label, whatever Boolean state arrives.
 */
public final class StatusLabel implements Function {
    public static final StatusLabel INSTANCE = new StatusLabel();

    @Override
    public final Object apply(Object obj) {
        Boolean bool = (Boolean) obj;
        int defaultInt = BaseActivity.defaultInt;
        return "当前状态";
    }
}
