package app.chat.controls;

import a.a.a.c.a_2;

/**
 * True, meaning subscribed, shows the unsubscribe label; false shows the subscribe label.
 */
public final class SubscribeVoiceLabel implements a_2 {

    public static final SubscribeVoiceLabel INSTANCE = new SubscribeVoiceLabel();

    @Override
    public final Object a(Object o) {
        Boolean subRemoteAudio = (Boolean) o;
        return (subRemoteAudio ? "取消订阅语音" : "订阅语音");
    }

}
