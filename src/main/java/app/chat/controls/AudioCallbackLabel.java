/*
 * Maps a Boolean state to a button label: true gives the text for turning the audio callback off,
 * and false the text for turning it on.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class AudioCallbackLabel implements Function {
    public static final AudioCallbackLabel INSTANCE = new AudioCallbackLabel();

    @Override
    public final Object apply(Object isOpened) {
        if (((Boolean) isOpened).booleanValue()) {
            return "关闭音频回调";
        }
        return "打开音频回调";
    }
}
