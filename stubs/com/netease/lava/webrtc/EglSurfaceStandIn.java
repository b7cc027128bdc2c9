package com.netease.lava.webrtc;

/**
 * Stand-in for the EGL surface bookkeeping that the EGL10 and EGL14 context holders share: there is
 * no display here, so no surface is made. It keeps whether a surface exists, and refuses use
 * after release.
 */
abstract class EglSurfaceStandIn implements EglBase {
    private boolean hasSurface;
    private boolean released;

    EglSurfaceStandIn(String tag, int[] configAttributes) {
        Logging.d(tag, "created, pixel buffer config: " + (configAttributes == CONFIG_PIXEL_BUFFER));
    }

    @Override
    public void createDummyPbufferSurface() {
        checkIsNotReleased();
        if (hasSurface) {
            throw new RuntimeException("Already has an EGLSurface");
        }
        hasSurface = true;
    }

    @Override
    public void makeCurrent() {
        checkIsNotReleased();
        if (!hasSurface) {
            throw new RuntimeException("No EGLSurface - can't make current");
        }
    }

    @Override
    public void release() {
        checkIsNotReleased();
        hasSurface = false;
        released = true;
    }

    private void checkIsNotReleased() {
        if (released) {
            throw new RuntimeException("This object has been released");
        }
    }
}
