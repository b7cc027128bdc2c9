/*
 * Mirrors an observed Boolean onto the held view's enabled state.
 */
package com.netease.lava.nertc.demo.support.listeners;

import android.arch.lifecycle.Observer;

import android.view.View;

public final class EnabledStateObserver implements Observer {
    public final View view;

    public EnabledStateObserver(View view) {
        this.view = view;
    }

    @Override
    public final void onChanged(Object value) {
        Boolean enable = (Boolean) value;
        // A null value is skipped and the view keeps its current state, because unboxing null for
        // setEnabled would throw NullPointerException.
        if (enable != null) {
            view.setEnabled(enable);
        }
    }
}
