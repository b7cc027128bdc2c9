package app.chat.controls;

import a.a.a.c.a_2;

/**
 * True, meaning muted, picks the close-voice label; false picks the open one.
 */
public final class VoiceToggleLabel implements a_2 {

    public static final VoiceToggleLabel INSTANCE = new VoiceToggleLabel();

    @Override
    public final Object a(Object o) {
        Boolean muted = (Boolean) o;
        return (muted ? "关闭语音" : "打开语音");
    }

}
