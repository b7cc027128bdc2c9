package com.netease.lava.webrtc;

import java.nio.ByteBuffer;

/**
 * Copies and converts YUV planes in Java.
 */
public class YuvHelper {

    /**
     * Copies I420 planes into dst as tightly packed Y, U and V planes, one after the other.
     */
    public static void I420Copy(ByteBuffer srcY, int srcStrideY, ByteBuffer srcU, int srcStrideU,
            ByteBuffer srcV, int srcStrideV, ByteBuffer dst, int width, int height) {
        final int chromaHeight = (height + 1) / 2;
        final int chromaWidth = (width + 1) / 2;

        final int minSize = width * height + chromaWidth * chromaHeight * 2;
        if (dst.capacity() < minSize) {
            throw new IllegalArgumentException("Expected destination buffer capacity to be at least "
                    + minSize + " was " + dst.capacity());
        }

        final int startY = 0;
        final int startU = height * width;
        final int startV = startU + chromaHeight * chromaWidth;

        dst.position(startY);
        final ByteBuffer dstY = dst.slice();
        dst.position(startU);
        final ByteBuffer dstU = dst.slice();
        dst.position(startV);
        final ByteBuffer dstV = dst.slice();

        copyPlane(srcY, srcStrideY, dstY, width, width, height);
        copyPlane(srcU, srcStrideU, dstU, chromaWidth, chromaWidth, chromaHeight);
        copyPlane(srcV, srcStrideV, dstV, chromaWidth, chromaWidth, chromaHeight);
    }

    /**
     * Converts an Android YUV_420_888 image to I420. The chroma samples sit uvPixelStride bytes
     * apart: 1 for planar images, 2 when U and V are interleaved.
     */
    public static void Android420ToI420(ByteBuffer srcY, int srcStrideY, ByteBuffer srcU,
            int srcStrideU, ByteBuffer srcV, int srcStrideV, int srcPixelStrideUV, ByteBuffer dstY,
            ByteBuffer dstU, ByteBuffer dstV, int width, int height) {
        final int chromaWidth = (width + 1) / 2;
        final int chromaHeight = (height + 1) / 2;
        copyPlane(srcY, srcStrideY, dstY, width, width, height);
        for (int row = 0; row < chromaHeight; row++) {
            for (int col = 0; col < chromaWidth; col++) {
                final int src = row * srcStrideU + col * srcPixelStrideUV;
                dstU.put(row * chromaWidth + col, srcU.get(src));
                dstV.put(row * chromaWidth + col, srcV.get(row * srcStrideV + col * srcPixelStrideUV));
            }
        }
    }

    private static void copyPlane(ByteBuffer src, int srcStride, ByteBuffer dst, int dstStride,
            int width, int height) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                dst.put(row * dstStride + col, src.get(row * srcStride + col));
            }
        }
    }
}
