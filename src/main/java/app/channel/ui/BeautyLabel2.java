/*
 * Maps a Boolean state to one of two fixed beauty-filter labels: true gives the first, false the
 * second.
 */
package app.channel.ui;

    public final class BeautyLabel2 implements android.arch.core.util.Function {
        public static final BeautyLabel2 INSTANCE = new BeautyLabel2();

        @Override
        public Object apply(Object state) {
            return ((Boolean) state).booleanValue() ? "云信美颜关" : "云信美颜开";
        }
    }
