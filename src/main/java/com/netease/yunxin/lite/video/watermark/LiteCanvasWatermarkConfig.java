package com.netease.yunxin.lite.video.watermark;

/**
 * The watermarks drawn over a video view.
 */
public class LiteCanvasWatermarkConfig {
    public LiteImageWatermarkConfig[] imageWatermarks;
    public LiteTextWatermarkConfig[] textWatermarks;
    public LiteTimestampWatermarkConfig timestampWatermark;
}
