/*
 * Maps a Boolean state to one of two fixed main-stream video encoding labels: true gives the
 * first, false the second.
 */
package app.channel.ui;

    public final class EncodeMainStreamVideoLabel implements android.arch.core.util.Function {
        public static final EncodeMainStreamVideoLabel INSTANCE = new EncodeMainStreamVideoLabel();

        @Override
        public Object apply(Object state) {
            return ((Boolean) state).booleanValue() ? "编码主流视频关" : "编码主流视频开";
        }
    }
