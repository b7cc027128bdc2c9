package app.channel.ui;

import android.arch.core.util.Function;

/**
 * Returns the first of two fixed label strings when the Boolean state is true and the second when
 * false. A null state throws.
 */
public final class BeautyLabel implements Function {
    public static final BeautyLabel INSTANCE = new BeautyLabel();

    @Override // android.arch.core.util.Function
    public final Object apply(Object state) {
        Boolean checked = (Boolean) state;
        return checked.booleanValue() ? "\u76f8\u82af\u7f8e\u989c\u5173" : "\u76f8\u82af\u7f8e\u989c\u5f00";
    }
}
