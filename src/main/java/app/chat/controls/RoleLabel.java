/*
 * Chooses the role button text from the audience flag: true gives the first fixed label and false
 * the second, and null throws NullPointerException.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class RoleLabel implements Function {
    public static final RoleLabel INSTANCE = new RoleLabel();

    @Override
    public final Object apply(Object value) {
        Boolean audience = (Boolean) value;
        if (audience.booleanValue()) {
            return "切主播";
        }
        return "切观众";
    }
}
