package app.chat.controls;

import android.arch.core.util.Function;

/**
 * True, meaning paused, shows the start-recording label; false shows the stop label.
 */
public final class AudioRecordLabel implements Function {

    public static final AudioRecordLabel INSTANCE = new AudioRecordLabel();

    @Override
    public final Object apply(Object o) {
        Boolean pause = (Boolean) o;
        return (pause ? "音频录制" : "停止录制");
    }

}
