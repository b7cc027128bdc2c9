package app.channel.ui;

    public final class MicMuteLabel implements a.a.a.c.a_2 {
        public static final MicMuteLabel INSTANCE = new MicMuteLabel();

        @Override
        public Object a(Object state) {
            // True gives unMuteMic, false gives muteMic.
            return ((Boolean) state).booleanValue() ? "unMuteMic" : "muteMic";
        }
    }
