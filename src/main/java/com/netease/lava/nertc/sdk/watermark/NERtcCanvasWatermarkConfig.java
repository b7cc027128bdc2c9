package com.netease.lava.nertc.sdk.watermark;

/**
 * Watermarks drawn on a video canvas.
 */
public class NERtcCanvasWatermarkConfig {
    public NERtcTimestampWatermarkConfig timestampWatermark;
    public NERtcTextWatermarkConfig[] textWatermarks;
    public NERtcImageWatermarkConfig[] imageWatermarks;
}
