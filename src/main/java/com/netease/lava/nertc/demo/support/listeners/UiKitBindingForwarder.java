/*
 * Acts as a pass-through mapping function: each value is pushed to the binding's title and then
 * returned unchanged.
 */
package com.netease.lava.nertc.demo.support.listeners;

import com.netease.lava.nertc.demo.support.UiKitBinding;

import android.arch.core.util.Function;

public final class UiKitBindingForwarder implements Function {
    public final UiKitBinding binding;

    public UiKitBindingForwarder(UiKitBinding binding) {
        this.binding = binding;
    }

    @Override
    public final Object apply(Object value) {
        // The title update is a side effect that happens on every apply call, including for null
        // values.
        this.binding.setTitleValue(value);
        return value;
    }
}
