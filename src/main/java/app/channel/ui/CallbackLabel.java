/*
 * Maps a boolean state to a button label. True gives the text for cancelling a callback, and false
 * gives the text for setting one.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class CallbackLabel implements Function {
    public static final CallbackLabel INSTANCE = new CallbackLabel();

    public CallbackLabel() {
    }

    @Override
    public Object apply(Object param) {
        Boolean value = (Boolean) param;
        return value.booleanValue() ? "取消回调" : "设置回调";
    }
}
