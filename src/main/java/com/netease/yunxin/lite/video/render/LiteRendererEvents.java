/*
 * Bridges renderer event callbacks to a native handler held as a long value. Each event method
 * takes the read lock and passes the stored handler plus its arguments to the matching native
 * method. release takes the write lock and zeroes the handler, so it waits for any callback
 * already running to finish, and callbacks after it pass 0.
 */
package com.netease.yunxin.lite.video.render;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.RendererCommon;
import com.netease.yunxin.lite.annotation.Keep;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Forwards RendererCommon.RendererEvents callbacks to the native handler.
 */
@Keep
public class LiteRendererEvents implements RendererCommon.RendererEvents {
    /**
     * The read lock guards each callback's use of mNativeHandler and the write lock guards
     * release, so a callback and a release never overlap.
     */
    private final ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();

    private long mNativeHandler;

    @CalledByNative
    private LiteRendererEvents(long nativeHandler) {
        mNativeHandler = nativeHandler;
    }

    @CalledByNative
    private void release() {
        mLock.writeLock().lock();
        // Callbacks arriving after this point still reach native code, with 0 as the handler.
        mNativeHandler = 0;
        mLock.writeLock().unlock();
    }

    private native void onFirstFrameRendered(long nativeHandler);
    private native void onFrameResolutionChanged(long nativeHandler, int videoWidth, int videoHeight, int rotation);
    private native void onReceivedFps(long nativeHandler, int fps);
    private native void onRenderError(long nativeHandler, String error);
    private native void onRendererFps(long nativeHandler, int fps);

    @Override
    public void onFirstFrameRendered() {
        mLock.readLock().lock();
        onFirstFrameRendered(mNativeHandler);
        mLock.readLock().unlock();
    }

    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        mLock.readLock().lock();
        onFrameResolutionChanged(mNativeHandler, videoWidth, videoHeight, rotation);
        mLock.readLock().unlock();
    }

    @Override
    public void onReceivedFps(int fps) {
        mLock.readLock().lock();
        onReceivedFps(mNativeHandler, fps);
        mLock.readLock().unlock();
    }

    @Override
    public void onRenderError(String error) {
        mLock.readLock().lock();
        onRenderError(mNativeHandler, error);
        mLock.readLock().unlock();
    }

    @Override
    public void onRendererFps(int fps) {
        mLock.readLock().lock();
        onRendererFps(mNativeHandler, fps);
        mLock.readLock().unlock();
    }
}
