package app.chat.controls;

import com.netease.lava.nertc.demo.BaseActivity;

import android.arch.core.util.Function;

/**
 * Always returns one label. The Boolean state is cast but does not change the text.
 */
public final class EqualizerLabel implements Function {
    public static final EqualizerLabel INSTANCE = new EqualizerLabel();

    @Override
    public final Object apply(Object obj) {
        Boolean bool = (Boolean) obj;
        int defaultInt = BaseActivity.defaultInt;
        return "均衡器";
    }
}
