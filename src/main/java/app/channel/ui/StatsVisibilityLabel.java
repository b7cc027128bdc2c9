package app.channel.ui;

    public final class StatsVisibilityLabel implements a.a.a.c.a_2 {
        public static final StatsVisibilityLabel INSTANCE = new StatsVisibilityLabel();

        @Override
        public Object a(Object state) {
            // True gives the 展示统计 caption, false the 隐藏统计 caption.
            return ((Boolean) state).booleanValue() ? "展示统计" : "隐藏统计";
        }
    }
