/*
 * Ties a SoundTouch object to a lifecycle: it is created and given its pitch setting on create,
 * used by processBuffer in between, and deleted on destroy.
 */
package com.netease.lava.nertc.demo.support;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import java.nio.ByteBuffer;

import net.surina.soundtouch.SoundTouch;

public class SoundTouchLifecycle implements LifecycleObserver {

    private SoundTouch soundTouch;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        soundTouch = new SoundTouch();
        soundTouch.setPitchSemiTones(soundTouch.a, 3.0F);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        soundTouch.deleteInstance(soundTouch.a);
        // Zeroing a after deleteInstance keeps the deleted value from being passed to later calls.
        soundTouch.a = 0L;
    }

    /**
     * Valid only between ON_CREATE and ON_DESTROY, because soundTouch is null until onCreate runs.
     */
    public int processBuffer(ByteBuffer buffer, int size, int channels, int sampleRate, int bitPerSample) {
        return soundTouch.processBuffer(soundTouch.a, buffer, size, channels, sampleRate, bitPerSample);
    }

}
