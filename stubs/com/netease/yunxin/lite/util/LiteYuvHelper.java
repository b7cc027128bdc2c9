// Stand-in for the engine's native YUV helper: the same conversion in plain Java.
package com.netease.yunxin.lite.util;

public class LiteYuvHelper {
    private static final int FORMAT_NV21 = 2;
    private static final int FORMAT_RGBA = 4;

    private LiteYuvHelper() {
    }

    /**
     * Converts an NV21 (format 2) or RGBA (format 4) picture of width x height into tightly
     * packed I420 in dst (BT.601, chroma averaged over 2x2 blocks). Returns 0, or -1 when the
     * format is unknown or a buffer is too small.
     */
    public static int nativeToI420(byte[] src, int format, int width, int height, byte[] dst) {
        int ySize = width * height;
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        if (src == null || dst == null || dst.length < ySize + 2 * chromaWidth * chromaHeight) {
            return -1;
        }
        int uOffset = ySize;
        int vOffset = ySize + chromaWidth * chromaHeight;
        if (format == FORMAT_NV21) {
            if (src.length < ySize + 2 * chromaWidth * chromaHeight) {
                return -1;
            }
            System.arraycopy(src, 0, dst, 0, ySize);
            for (int i = 0; i < chromaWidth * chromaHeight; i++) {
                dst[vOffset + i] = src[ySize + 2 * i];
                dst[uOffset + i] = src[ySize + 2 * i + 1];
            }
            return 0;
        }
        if (format == FORMAT_RGBA) {
            if (src.length < ySize * 4) {
                return -1;
            }
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int p = (y * width + x) * 4;
                    int r = src[p] & 0xff;
                    int g = src[p + 1] & 0xff;
                    int b = src[p + 2] & 0xff;
                    dst[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                }
            }
            for (int cy = 0; cy < chromaHeight; cy++) {
                for (int cx = 0; cx < chromaWidth; cx++) {
                    int r = 0;
                    int g = 0;
                    int b = 0;
                    int n = 0;
                    for (int dy = 0; dy < 2; dy++) {
                        for (int dx = 0; dx < 2; dx++) {
                            int x = cx * 2 + dx;
                            int y = cy * 2 + dy;
                            if (x < width && y < height) {
                                int p = (y * width + x) * 4;
                                r += src[p] & 0xff;
                                g += src[p + 1] & 0xff;
                                b += src[p + 2] & 0xff;
                                n++;
                            }
                        }
                    }
                    r /= n;
                    g /= n;
                    b /= n;
                    int i = cy * chromaWidth + cx;
                    dst[uOffset + i] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    dst[vOffset + i] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
            return 0;
        }
        return -1;
    }
}
