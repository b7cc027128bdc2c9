/*
 * Returns one fixed label string for any input, through one shared instance.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class ReleaseSdkLabel implements Function {
    public static final ReleaseSdkLabel INSTANCE = new ReleaseSdkLabel();

    @Override // android.arch.core.util.Function
    public final Object apply(Object state) {
        return "\u5f53\u524d\u72b6\u6001";
    }
}
