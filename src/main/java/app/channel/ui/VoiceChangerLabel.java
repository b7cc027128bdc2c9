/*
 * Label function that ignores its state and always returns the same fixed text.
 */
package app.channel.ui;

    public final class VoiceChangerLabel implements android.arch.core.util.Function {
        public static final VoiceChangerLabel INSTANCE = new VoiceChangerLabel();

        @Override
        public Object apply(Object state) {
            return "变声";
        }
    }
