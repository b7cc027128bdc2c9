/*
 * Label function that ignores its input and always returns the fixed accompaniment caption.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class AccompanimentLabel implements Function {

    public static final AccompanimentLabel INSTANCE = new AccompanimentLabel();

    @Override
    public final Object apply(Object o) {
        return "伴音";
    }

}
