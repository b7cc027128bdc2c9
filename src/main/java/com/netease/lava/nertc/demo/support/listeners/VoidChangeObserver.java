/*
 * One shared stateless instance observes Void values; onChanged only casts the value and discards
 * it, doing nothing else.
 */
package com.netease.lava.nertc.demo.support.listeners;

import android.arch.lifecycle.Observer;

public final class VoidChangeObserver implements Observer {
    public static final VoidChangeObserver INSTANCE = new VoidChangeObserver();

    @Override
    public final void onChanged(Object value) {
        Void ignored = (Void) value;
    }
}
