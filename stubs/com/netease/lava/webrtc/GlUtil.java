package com.netease.lava.webrtc;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the GL helpers: with no display there is no GL context, so texture and
 * frame-buffer names are handed out here and the sizes given to them are remembered.
 */
public class GlUtil {
    private static final AtomicInteger nextName = new AtomicInteger(1);
    private static final Map<Integer, int[]> textureSizes = new HashMap<>();

    static int genName() {
        return nextName.getAndIncrement();
    }

    /**
     * There is no GL error state to read, so there is never an error to report.
     */
    public static void checkNoGLES2Error(String msg) {
    }

    public static int generateTexture(int target) {
        return genName();
    }

    public static synchronized void allocateTexture(int textureId, int pixelFormat, int width,
            int height) {
        textureSizes.put(textureId, new int[] {width, height});
    }

    /**
     * Copies a texture through a frame buffer: the destination takes the source's size.
     */
    public static synchronized void copyTexture(int srcTextureId, int frameBufferId,
            int dstTextureId, int width, int height) {
        textureSizes.put(dstTextureId, new int[] {width, height});
    }
}
