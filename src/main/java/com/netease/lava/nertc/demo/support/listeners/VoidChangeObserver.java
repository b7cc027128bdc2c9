package com.netease.lava.nertc.demo.support.listeners;

import a.a.b.l;

public final class VoidChangeObserver implements l {
    public static final VoidChangeObserver INSTANCE = new VoidChangeObserver();

    /**
     * Discards every change. Void has no instances, so only null passes this cast.
     */
    @Override
    public final void onChanged(Object obj) {
        Void str = (Void) obj;
    }
}
