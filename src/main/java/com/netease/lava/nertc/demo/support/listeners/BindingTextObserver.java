/*
 * Observes a changing value and hands it, cast to String, to the binding's onBind together with
 * the view held by this observer.
 */
package com.netease.lava.nertc.demo.support.listeners;

import android.arch.lifecycle.Observer;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class BindingTextObserver implements Observer {
    public final UiKitBinding binding;
    public final View view;

    public BindingTextObserver(UiKitBinding binding, View view) {
        this.binding = binding;
        this.view = view;
    }

    @Override
    public final void onChanged(Object value) {
        // A non-String value fails the cast with ClassCastException, while null passes through as
        // null.
        binding.onBind((String) value, view);
    }
}
