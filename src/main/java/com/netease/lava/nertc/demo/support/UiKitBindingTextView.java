/*
 * Renders a binding's label by setting it as the TextView's text.
 */
package com.netease.lava.nertc.demo.support;

import android.widget.TextView;

public class UiKitBindingTextView<State> extends UiKitBinding<State, TextView> {
    @Override
    public void onBind(String label, TextView view) {
        view.setText(label);
    }
}
