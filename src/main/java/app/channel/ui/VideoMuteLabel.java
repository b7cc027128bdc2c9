package app.channel.ui;

    public final class VideoMuteLabel implements a.a.a.c.a_2 {
        public static final VideoMuteLabel INSTANCE = new VideoMuteLabel();

        @Override
        public Object a(Object state) {
            // True gives unMuteVideo, false gives muteVideo.
            return ((Boolean) state).booleanValue() ? "unMuteVideo" : "muteVideo";
        }
    }
