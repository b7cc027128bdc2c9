package com.netease.yunxin.lite.video.encode.watermark;

/**
 * The watermark of the encoded video: its type (0 image, 1 text, 2 time) and the config of that
 * type.
 */
public class LiteSDKVideoWatermarkConfig {
    public int watermarkType;
    public LiteSDKVideoWatermarkImageConfig imageWatermark;
    public LiteSDKVideoWatermarkTextConfig textWatermark;
    public LiteSDKVideoWatermarkTimestampConfig timestampWatermark;
}
