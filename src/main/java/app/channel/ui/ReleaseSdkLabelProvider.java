/*
 * Ignores the state and returns one fixed label string, through one shared instance.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class ReleaseSdkLabelProvider implements Function {
    public static final ReleaseSdkLabelProvider INSTANCE = new ReleaseSdkLabelProvider();

    @Override // android.arch.core.util.Function
    public final Object apply(Object state) {
        return "\u76f4\u63a5\u91ca\u653eSDK";
    }
}
