package com.netease.yunxin.lite.video.device.cameracapture;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;

import com.netease.lava.webrtc.Size;
import com.netease.yunxin.lite.video.device.cameracapture.core.CameraEnumerationAndroid.CaptureFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns Camera2 characteristics into capture sizes and frame-rate ranges.
 */
public class Camera2Enumerator {

    /**
     * Some devices report fps ranges in frames per second, others times 1000; this returns the
     * factor that brings them to times 1000.
     */
    public static int getFpsUnitFactor(Range<Integer>[] fpsRanges) {
        if (fpsRanges.length == 0) {
            return 1000;
        }
        return fpsRanges[0].getUpper() < 1000 ? 1000 : 1;
    }

    public static List<CaptureFormat.FramerateRange> convertFramerates(
            Range<Integer>[] arrayRanges, int unitFactor) {
        final List<CaptureFormat.FramerateRange> ranges = new ArrayList<>();
        for (Range<Integer> range : arrayRanges) {
            ranges.add(new CaptureFormat.FramerateRange(
                    range.getLower() * unitFactor, range.getUpper() * unitFactor));
        }
        return ranges;
    }

    /**
     * The sizes the camera can output to a SurfaceTexture.
     */
    public static List<Size> getSupportedSizes(CameraCharacteristics cameraCharacteristics) {
        final StreamConfigurationMap streamMap =
                cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        final List<Size> sizes = new ArrayList<>();
        if (streamMap == null) {
            return sizes;
        }
        final android.util.Size[] outputSizes = streamMap.getOutputSizes(SurfaceTexture.class);
        if (outputSizes == null) {
            return sizes;
        }
        for (android.util.Size size : outputSizes) {
            sizes.add(new Size(size.getWidth(), size.getHeight()));
        }
        return sizes;
    }
}
