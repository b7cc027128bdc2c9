package app.channel.ui;

    public final class CaptureVolumeLabel implements a.a.a.c.a_2 {
        public static final CaptureVolumeLabel INSTANCE = new CaptureVolumeLabel();

        @Override
        public Object a(Object state) {
            // Fixed caption. The state is ignored, so the label never changes.
            return "采集音量";
        }
    }
