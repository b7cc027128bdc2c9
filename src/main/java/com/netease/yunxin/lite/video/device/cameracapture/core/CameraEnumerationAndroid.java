package com.netease.yunxin.lite.video.device.cameracapture.core;

import android.graphics.ImageFormat;

import com.netease.lava.webrtc.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Capture formats and the choice of the one closest to a request.
 */
public class CameraEnumerationAndroid {

    /**
     * A size and frame-rate range a camera can capture in.
     */
    public static class CaptureFormat {
        /**
         * A frame-rate range in frames per second times 1000.
         */
        public static class FramerateRange {
            public int min;
            public int max;

            public FramerateRange(int min, int max) {
                this.min = min;
                this.max = max;
            }

            @Override
            public String toString() {
                return "[" + (min / 1000.0f) + ":" + (max / 1000.0f) + "]";
            }
        }

        public final int width;
        public final int height;
        public final FramerateRange framerate;
        private final int imageFormat = ImageFormat.NV21;

        public CaptureFormat(int width, int height, FramerateRange framerate) {
            this.width = width;
            this.height = height;
            this.framerate = framerate;
        }

        /**
         * The bytes of one NV21 frame of this size.
         */
        public int frameSize() {
            return width * height * ImageFormat.getBitsPerPixel(imageFormat) / 8;
        }

        @Override
        public String toString() {
            return width + "x" + height + "@" + framerate;
        }
    }

    // Progressive penalty if the upper bound is further away than MAX_FPS_DIFF_THRESHOLD from the
    // request.
    private static final int MAX_FPS_DIFF_THRESHOLD = 5000;
    private static final int MAX_FPS_LOW_DIFF_WEIGHT = 1;
    private static final int MAX_FPS_HIGH_DIFF_WEIGHT = 3;
    // Progressive penalty if the lower bound is bigger than MIN_FPS_THRESHOLD.
    private static final int MIN_FPS_THRESHOLD = 8000;
    private static final int MIN_FPS_LOW_VALUE_WEIGHT = 1;
    private static final int MIN_FPS_HIGH_VALUE_WEIGHT = 4;

    private static int progressivePenalty(int value, int threshold, int lowWeight, int highWeight) {
        return (value < threshold) ? value * lowWeight
                : threshold * lowWeight + (value - threshold) * highWeight;
    }

    /**
     * Picks the range whose max is nearest the requested fps and whose min is low. With fpsUp,
     * only ranges reaching the requested fps are considered, when there are any.
     */
    public static CaptureFormat.FramerateRange getClosestSupportedFramerateRange(
            List<CaptureFormat.FramerateRange> supportedFramerates, final int requestedFps,
            boolean fpsUp) {
        List<CaptureFormat.FramerateRange> candidates = supportedFramerates;
        if (fpsUp) {
            final List<CaptureFormat.FramerateRange> reaching = new ArrayList<>();
            for (CaptureFormat.FramerateRange range : supportedFramerates) {
                if (range.max >= requestedFps * 1000) {
                    reaching.add(range);
                }
            }
            if (!reaching.isEmpty()) {
                candidates = reaching;
            }
        }
        return Collections.min(candidates,
                Comparator.comparingInt((CaptureFormat.FramerateRange range) -> {
                    final int minFpsError = progressivePenalty(range.min, MIN_FPS_THRESHOLD,
                            MIN_FPS_LOW_VALUE_WEIGHT, MIN_FPS_HIGH_VALUE_WEIGHT);
                    final int maxFpsError = progressivePenalty(
                            Math.abs(requestedFps * 1000 - range.max), MAX_FPS_DIFF_THRESHOLD,
                            MAX_FPS_LOW_DIFF_WEIGHT, MAX_FPS_HIGH_DIFF_WEIGHT);
                    return minFpsError + maxFpsError;
                }));
    }

    /**
     * Picks the size with the smallest summed difference in width and height.
     */
    public static Size getClosestSupportedSize(List<Size> supportedSizes, final int requestedWidth,
            final int requestedHeight) {
        return Collections.min(supportedSizes, Comparator.comparingInt(
                (Size size) -> Math.abs(requestedWidth - size.width)
                        + Math.abs(requestedHeight - size.height)));
    }
}
