package com.netease.lava.webrtc;

import android.graphics.Matrix;

/**
 * Stand-in for the frame drawer: with no GL context nothing is drawn; the drawer is told of the
 * draw and the viewport is checked.
 */
public class VideoFrameDrawer {
    public static void drawTexture(GlGenericDrawer drawer, VideoFrame.TextureBuffer buffer,
            Matrix renderMatrix, int frameWidth, int frameHeight, int viewportX, int viewportY,
            int viewportWidth, int viewportHeight) {
        if (viewportWidth <= 0 || viewportHeight <= 0) {
            throw new IllegalArgumentException("Invalid viewport");
        }
        drawer.onDraw();
    }
}
