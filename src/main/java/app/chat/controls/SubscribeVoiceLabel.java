/*
 * Maps the remote-audio subscription state to a caption: true gives the unsubscribe text, and
 * false the subscribe text.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class SubscribeVoiceLabel implements Function {

    public static final SubscribeVoiceLabel INSTANCE = new SubscribeVoiceLabel();

    @Override
    public final Object apply(Object o) {
        Boolean subRemoteAudio = (Boolean) o;
        return (subRemoteAudio ? "取消订阅语音" : "订阅语音");
    }

}
