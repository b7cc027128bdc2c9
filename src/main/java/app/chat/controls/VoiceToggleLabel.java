package app.chat.controls;

import android.arch.core.util.Function;

/**
 * True, meaning muted, picks the close-voice label; false picks the open one.
 */
public final class VoiceToggleLabel implements Function {

    public static final VoiceToggleLabel INSTANCE = new VoiceToggleLabel();

    @Override
    public final Object apply(Object o) {
        Boolean muted = (Boolean) o;
        return (muted ? "关闭语音" : "打开语音");
    }

}
