/*
 * Maps the video subscription flag to a label: true gives the unsubscribe video text, false the
 * subscribe video text.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class SubscribeVideoLabel implements Function {
    public static final SubscribeVideoLabel INSTANCE = new SubscribeVideoLabel();

    @Override
    public final Object apply(Object isChecked) {
        if (((Boolean) isChecked).booleanValue()) {
            return "取消订阅视频";
        }
        return "订阅视频";
    }
}
