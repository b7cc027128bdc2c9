/*
 * Maps a Boolean state to one of two fixed video mute labels: true gives the first, false the
 * second.
 */
package app.channel.ui;

    public final class VideoMuteLabel implements android.arch.core.util.Function {
        public static final VideoMuteLabel INSTANCE = new VideoMuteLabel();

        @Override
        public Object apply(Object state) {
            return ((Boolean) state).booleanValue() ? "unMuteVideo" : "muteVideo";
        }
    }
