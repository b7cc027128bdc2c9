package com.netease.yunxin.lite.video.device.cameracapture;

import com.netease.lava.webrtc.Size;
import com.netease.yunxin.lite.video.device.cameracapture.core.CameraEnumerationAndroid.CaptureFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns Camera1 parameter lists into capture sizes and frame-rate ranges.
 */
public class Camera1Enumerator {

    public static List<Size> convertSizes(List<android.hardware.Camera.Size> cameraSizes) {
        final List<Size> sizes = new ArrayList<>();
        for (android.hardware.Camera.Size size : cameraSizes) {
            sizes.add(new Size(size.width, size.height));
        }
        return sizes;
    }

    /**
     * Camera1 ranges are already in frames per second times 1000.
     */
    public static List<CaptureFormat.FramerateRange> convertFramerates(List<int[]> arrayRanges) {
        final List<CaptureFormat.FramerateRange> ranges = new ArrayList<>();
        for (int[] range : arrayRanges) {
            ranges.add(new CaptureFormat.FramerateRange(
                    range[android.hardware.Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    range[android.hardware.Camera.Parameters.PREVIEW_FPS_MAX_INDEX]));
        }
        return ranges;
    }
}
