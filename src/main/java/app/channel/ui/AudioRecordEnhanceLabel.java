/*
 * Maps a Boolean button state to one of two fixed recording-enhance labels: true gives the first,
 * false the second.
 */
package app.channel.ui;

    public final class AudioRecordEnhanceLabel implements android.arch.core.util.Function {
        public static final AudioRecordEnhanceLabel INSTANCE = new AudioRecordEnhanceLabel();

        @Override
        public Object apply(Object state) {
            return ((Boolean) state).booleanValue() ? "音频录制增强" : "停止录制增强";
        }
    }
