package app.chat.controls;

import android.arch.core.util.Function;

public final class StatsLabel implements Function {
    public static final StatsLabel INSTANCE = new StatsLabel();

    @Override
    public final Object apply(Object value) {
        Boolean hidden = (Boolean) value;
        // True gives the first label and false the second. A null state throws on unboxing.
        if (hidden.booleanValue()) {
            return "展示统计";
        }
        return "隐藏统计";
    }
}
