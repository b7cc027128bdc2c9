package app.channel.ui;

    public final class VoiceChangerLabel implements a.a.a.c.a_2 {
        public static final VoiceChangerLabel INSTANCE = new VoiceChangerLabel();

        @Override
        public Object a(Object state) {
            // Fixed caption. The state is ignored, so the label never changes.
            return "变声";
        }
    }
