package app.channel.ui;

    public final class AudioAuxMuteLabel implements a.a.a.c.a_2 {
        public static final AudioAuxMuteLabel INSTANCE = new AudioAuxMuteLabel();

        @Override
        public Object a(Object state) {
            // True gives the unMute caption, false the Mute caption.
            return ((Boolean) state).booleanValue() ? "unMute音频辅流" : "Mute音频辅流";
        }
    }
