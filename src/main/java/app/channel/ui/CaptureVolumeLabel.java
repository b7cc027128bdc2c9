/*
 * Label function that ignores the state it is given and always returns the same fixed text.
 */
package app.channel.ui;

    public final class CaptureVolumeLabel implements android.arch.core.util.Function {
        public static final CaptureVolumeLabel INSTANCE = new CaptureVolumeLabel();

        @Override
        public Object apply(Object state) {
            return "采集音量";
        }
    }
