/*
 * Label function that ignores the state it is given and always returns the same fixed text.
 */
package app.channel.ui;

    public final class CameraShrinkLabel implements android.arch.core.util.Function {
        public static final CameraShrinkLabel INSTANCE = new CameraShrinkLabel();

        @Override
        public Object apply(Object state) {
            return "相机缩小";
        }
    }
