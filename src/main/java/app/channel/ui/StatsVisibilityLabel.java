/*
 * Maps a Boolean state to one of two fixed statistics-visibility labels: true gives the first,
 * false the second.
 */
package app.channel.ui;

    public final class StatsVisibilityLabel implements android.arch.core.util.Function {
        public static final StatsVisibilityLabel INSTANCE = new StatsVisibilityLabel();

        @Override
        public Object apply(Object state) {
            return ((Boolean) state).booleanValue() ? "展示统计" : "隐藏统计";
        }
    }
