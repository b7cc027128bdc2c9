package app.chat.controls;

import a.a.a.c.a_2;

/**
 * True, meaning paused, shows the start-recording label; false shows the stop label.
 */
public final class AudioRecordLabel implements a_2 {

    public static final AudioRecordLabel INSTANCE = new AudioRecordLabel();

    @Override
    public final Object a(Object o) {
        Boolean pause = (Boolean) o;
        return (pause ? "音频录制" : "停止录制");
    }

}
