/*
 * Label function that ignores the state it is given and always returns the same fixed text.
 */
package app.channel.ui;

    public final class PriorityUserLabel implements android.arch.core.util.Function {
        public static final PriorityUserLabel INSTANCE = new PriorityUserLabel();

        @Override
        public Object apply(Object state) {
            return "设置高优先级用户";
        }
    }
