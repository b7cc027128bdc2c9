package com.netease.lava.webrtc;

/**
 * Stand-in for a frame buffer with a texture attached: the names come from {@link GlUtil} and
 * the texture is given the size set here.
 */
public class GlTextureFrameBuffer {
    private final int pixelFormat;
    private int frameBufferId;
    private int textureId;
    private int width;
    private int height;

    public GlTextureFrameBuffer(int pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    public void setSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Invalid size: " + width + "x" + height);
        }
        if (width == this.width && height == this.height) {
            return;
        }
        this.width = width;
        this.height = height;
        if (textureId == 0) {
            textureId = GlUtil.generateTexture(0);
        }
        if (frameBufferId == 0) {
            frameBufferId = GlUtil.genName();
        }
        GlUtil.allocateTexture(textureId, pixelFormat, width, height);
    }

    public int getFrameBufferId() {
        return frameBufferId;
    }

    public int getTextureId() {
        return textureId;
    }

    public void release() {
        textureId = 0;
        frameBufferId = 0;
        width = 0;
        height = 0;
    }
}
