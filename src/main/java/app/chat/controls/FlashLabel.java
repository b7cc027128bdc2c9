/*
 * Picks the flash button text from its Boolean state: true yields the first fixed label and false
 * the second, and null throws NullPointerException.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class FlashLabel implements Function {
    public static final FlashLabel INSTANCE = new FlashLabel();

    @Override
    public final Object apply(Object value) {
        Boolean torchOn = (Boolean) value;
        if (torchOn.booleanValue()) {
            return "闪光灯关";
        }
        return "闪光灯开";
    }
}
