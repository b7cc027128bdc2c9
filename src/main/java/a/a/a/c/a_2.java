package a.a.a.c;

import android.arch.core.util.Function;

/**
 * The label function of the screens' bindings: android.arch.core.util.Function under the name
 * the label classes implement.
 */
public interface a_2 extends Function {

    Object a(Object o);

    @Override
    default Object apply(Object o) {
        return a(o);
    }
}
