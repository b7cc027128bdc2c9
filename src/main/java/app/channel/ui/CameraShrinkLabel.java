package app.channel.ui;

    public final class CameraShrinkLabel implements a.a.a.c.a_2 {
        public static final CameraShrinkLabel INSTANCE = new CameraShrinkLabel();

        @Override
        public Object a(Object state) {
            // Fixed caption. The state is ignored, so the label never changes.
            return "相机缩小";
        }
    }
