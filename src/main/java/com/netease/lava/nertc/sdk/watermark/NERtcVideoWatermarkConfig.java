package com.netease.lava.nertc.sdk.watermark;

/**
 * A watermark encoded into the local video: the config of watermarkType is the one used.
 */
public class NERtcVideoWatermarkConfig {

    /**
     * Sent by ordinal.
     */
    public enum WatermarkType {
        kNERtcWatermarkTypeImage,
        kNERtcWatermarkTypeText,
        kNERtcWatermarkTypeTimestamp
    }

    public WatermarkType watermarkType;
    public NERtcVideoWatermarkImageConfig imageWatermark;
    public NERtcVideoWatermarkTextConfig textWatermark;
    public NERtcVideoWatermarkTimestampConfig timestampWatermark;

    /**
     * True when a type is chosen and its config is set.
     */
    public boolean isValid() {
        if (watermarkType == null) {
            return false;
        }
        switch (watermarkType) {
            case kNERtcWatermarkTypeImage:
                return imageWatermark != null;
            case kNERtcWatermarkTypeText:
                return textWatermark != null;
            default:
                return timestampWatermark != null;
        }
    }
}
