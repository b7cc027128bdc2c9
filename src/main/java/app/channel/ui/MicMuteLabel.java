/*
 * Maps a Boolean state to one of two fixed microphone mute labels: true gives the first, false the
 * second.
 */
package app.channel.ui;

    public final class MicMuteLabel implements android.arch.core.util.Function {
        public static final MicMuteLabel INSTANCE = new MicMuteLabel();

        @Override
        public Object apply(Object state) {
            return ((Boolean) state).booleanValue() ? "unMuteMic" : "muteMic";
        }
    }
