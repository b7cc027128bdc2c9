package app.chat.controls;

import android.arch.core.util.Function;

/**
 * The label function of the screens' bindings: android.arch.core.util.Function under the name
 * the label classes implement.
 */
public interface LabelProvider extends Function {

    Object getLabel(Object value);

    @Override
    default Object apply(Object value) {
        return getLabel(value);
    }
}
