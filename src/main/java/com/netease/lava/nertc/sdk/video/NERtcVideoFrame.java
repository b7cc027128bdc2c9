package com.netease.lava.nertc.sdk.video;

/**
 * A video frame in memory (I420, NV21, RGBA) or as a texture.
 */
public class NERtcVideoFrame {

    public enum Format {
        I420,
        NV21,
        RGBA,
        TEXTURE_OES,
        TEXTURE_RGB
    }

    public Format format;
    public byte[] data;
    public int width;
    public int height;
    public int rotation;
    public int textureId;
    public float[] transformMatrix;
    public int strideY;
    public int strideU;
    public int strideV;
    public long timeStamp;
}
