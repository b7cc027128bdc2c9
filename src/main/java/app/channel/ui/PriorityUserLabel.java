package app.channel.ui;

    public final class PriorityUserLabel implements a.a.a.c.a_2 {
        public static final PriorityUserLabel INSTANCE = new PriorityUserLabel();

        @Override
        public Object a(Object state) {
            // Fixed caption. The state is ignored, so the label never changes.
            return "设置高优先级用户";
        }
    }
