/*
 * Maps a Boolean state to one of two fixed flashlight labels: true gives the first, false the
 * second.
 */
package app.channel.ui;

    public final class FlashlightLabel implements android.arch.core.util.Function {
        public static final FlashlightLabel INSTANCE = new FlashlightLabel();

        @Override
        public Object apply(Object state) {
            return ((Boolean) state).booleanValue() ? "闪光灯关" : "闪光灯开";
        }
    }
