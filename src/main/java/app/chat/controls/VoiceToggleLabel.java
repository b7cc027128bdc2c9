package app.chat.controls;

import android.arch.core.util.Function;

/**
 * True, meaning started, picks the close-voice label; false picks the open one.
 */
public final class VoiceToggleLabel implements Function {

    public static final VoiceToggleLabel INSTANCE = new VoiceToggleLabel();

    @Override
    public final Object apply(Object o) {
        Boolean started = (Boolean) o;
        return (started ? "关闭语音" : "打开语音");
    }

}
