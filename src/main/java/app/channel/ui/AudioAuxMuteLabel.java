/*
 * Maps a Boolean button state to one of two fixed labels for the auxiliary audio mute button: true
 * gives the first, false the second.
 */
package app.channel.ui;

    public final class AudioAuxMuteLabel implements android.arch.core.util.Function {
        public static final AudioAuxMuteLabel INSTANCE = new AudioAuxMuteLabel();

        @Override
        public Object apply(Object state) {
            return ((Boolean) state).booleanValue() ? "unMute音频辅流" : "Mute音频辅流";
        }
    }
