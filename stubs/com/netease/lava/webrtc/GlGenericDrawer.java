package com.netease.lava.webrtc;

/**
 * Stand-in for the shader drawer: there is no GL context to build shaders in, so it only counts
 * the frames drawn with it until it is released.
 */
public class GlGenericDrawer {
    private int drawCount;
    private boolean released;

    void onDraw() {
        if (released) {
            throw new IllegalStateException("drawer used after release");
        }
        drawCount++;
    }

    public void release() {
        released = true;
    }
}
