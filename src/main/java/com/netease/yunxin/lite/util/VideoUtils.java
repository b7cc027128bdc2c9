package com.netease.yunxin.lite.util;

import com.netease.lava.webrtc.Size;

/**
 * Video size helpers.
 */
public class VideoUtils {
    private static final int ALIGNMENT = 16;

    /**
     * Scales the screen size down to fit the requested size, keeping the screen's aspect ratio and
     * orientation (the request is read as long and short sides), and aligns both sides to 16.
     */
    public static Size scaleSizeWithAlignment(int screenWidth, int screenHeight, int requestWidth,
            int requestHeight) {
        final boolean portrait = screenHeight > screenWidth;
        final int reqLong = Math.max(requestWidth, requestHeight);
        final int reqShort = Math.min(requestWidth, requestHeight);
        final int reqW = portrait ? reqShort : reqLong;
        final int reqH = portrait ? reqLong : reqShort;
        float scale = Math.min((float) reqW / screenWidth, (float) reqH / screenHeight);
        if (scale > 1f || scale <= 0f) {
            scale = 1f;
        }
        final int width = align(Math.round(screenWidth * scale));
        final int height = align(Math.round(screenHeight * scale));
        return new Size(width, height);
    }

    private static int align(int value) {
        final int aligned = (value / ALIGNMENT) * ALIGNMENT;
        return aligned > 0 ? aligned : ALIGNMENT;
    }
}
