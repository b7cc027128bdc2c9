/*
 * Static EGL helpers for native code. They wrap a shared context object from either EGL API,
 * create EglBase instances through EglBaseFactory, extract the native context handle, force GL
 * completion and release instances. createEglBaseWithPixelBuffer leaves its context current on the
 * calling thread.
 */
package com.netease.yunxin.lite.util;

import android.opengl.EGLContext;
import android.opengl.GLES20;

import compat.egl.util.factory.EglBaseFactory;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.EglBase10Impl;
import com.netease.lava.webrtc.EglBase14Impl;
import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.annotation.Keep;

@Keep
public class EglHelper {

    private static final String TAG = "EglHelper";

    @CalledByNative
    private static EglBase.Context getEglBaseContext(Object sharedContext) {
        // Accepts an EGL14 context, an EGL10 context, or an EglBase whose own context is returned;
        // any other type, including null, yields null.
        if (sharedContext instanceof EGLContext) {
            return new EglBase14Impl.Context((EGLContext) sharedContext);
        } else if (sharedContext instanceof javax.microedition.khronos.egl.EGLContext) {
            return new EglBase10Impl.Context((javax.microedition.khronos.egl.EGLContext)
                    sharedContext);
        } else if (sharedContext instanceof EglBase) {
            return ((EglBase) sharedContext).getEglBaseContext();
        } else {
            return null;
        }
    }

    @CalledByNative
    private static EglBase createEglBase() {
        // Uses the PLAIN config and, unlike createEglBaseWithPixelBuffer, creates no surface and
        // makes nothing current.
        return EglBaseFactory.createEglBase(EglBase.ConfigType.kConfigType_PLAIN);
    }

    @CalledByNative
    private static EglBase createEglBaseWithPixelBuffer(EglBase.Context eglContext) {
        EglBase eglBase = EglBaseFactory.createEglBaseWithContext(eglContext, EglBase
                .ConfigType.kConfigType_PIXEL_BUFFER);
        // A dummy pbuffer gives the context a surface, so makeCurrent can succeed without a
        // window; the context is then current on the calling thread.
        eglBase.createDummyPbufferSurface();
        eglBase.makeCurrent();
        return eglBase;
    }

    @CalledByNative
    private static long getNativeHandle(EglBase sharedEglBase) {
        // Returns 0 when there is no EglBase or it has no context, logging a warning in each case.
        long nativeContext = 0;
        if (sharedEglBase == null) {
            Logging.w(TAG, "eglBase is null");
            return nativeContext;
        } else if (sharedEglBase.getEglBaseContext() == null) {
            Logging.w(TAG, "eglBase.getEglBaseContext() is null");
            return nativeContext;
        } else {
            nativeContext = sharedEglBase.getEglBaseContext().getNativeEglContext();
        }
        return nativeContext;
    }

    @CalledByNative
    private static void glFinish() {
        // Blocks until all GL commands issued on the current thread's context have finished, so a
        // context must already be current on this thread.
        GLES20.glFinish();
    }

    @CalledByNative
    private static void release(EglBase eglBase) {
        // Accepts null, so callers may pass an EglBase that was never created.
        if (eglBase != null) {
            eglBase.release();
        }
    }

}
