package com.netease.lava.nertc.demo.support.listeners;

import com.netease.lava.nertc.demo.support.UiKitBinding;

import a.a.a.c.a_2;

public final class UiKitBindingForwarder implements a_2 {
    public final UiKitBinding binding;

    public UiKitBindingForwarder(UiKitBinding binding) {
        this.binding = binding;
    }

    /**
     * Stores the value as the binding's title and returns it unchanged.
     */
    @Override
    public final Object a(Object obj) {
        this.binding.setTitleValue(obj);
        return obj;
    }
}
