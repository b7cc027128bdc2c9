package app.chat.controls;

import com.netease.lava.nertc.demo.MultiChatActivity;

import a.a.a.c.a_2;

public final class StatsLabel implements a_2 {
    public static final StatsLabel INSTANCE = new StatsLabel();

    @Override
    public final Object a(Object obj) {
        Boolean bool = (Boolean) obj;
        int zeroCode = MultiChatActivity.ZERO_CODE;
        // True gives the first label and false the second. A null state throws on unboxing.
        if (bool.booleanValue()) {
            return "展示统计";
        }
        return "隐藏统计";
    }
}
