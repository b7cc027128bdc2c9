/*
 * Maps a boolean state to a label. True yields the text for turning the foreground service off,
 * and false the text for turning it on.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class ForegroundServiceLabel implements Function {
    public static final ForegroundServiceLabel INSTANCE = new ForegroundServiceLabel();

    public ForegroundServiceLabel() {
    }

    @Override
    public Object apply(Object param) {
        Boolean value = (Boolean) param;
        return value.booleanValue() ? "关闭前台服务" : "打开前台服务";
    }
}
