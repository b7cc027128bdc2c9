package com.netease.lava.webrtc;

/**
 * Per-device settings for the hardware video codecs, handed from native code to the codec
 * factories.
 */
public class CompatVideoCodecInfo {
    private String codecName;
    private int decoderColorFormat;
    private int initDropFrameCount;
    private String videoCodecTypeName;
    private int textureDelayTimeMs;
    private int forceHardwareDecodeingForH264;
    private int forceHardwareDecodeingForH265;
    private int enYUVColorFormat;
    private int enSurfaceColorFormat;
    private int profile;
    private int level;
    private int keyFrameIntervalSec;
    private int forceKeyFrameIntervalMs;
    private int brAdjustSecond;
    private int forceHardwareEncodeingForH264;
    private int forceHardwareEncodeingForH265;

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public void setDecoderColorFormat(int decoderColorFormat) {
        this.decoderColorFormat = decoderColorFormat;
    }

    public void setInitDropFrameCount(int initDropFrameCount) {
        this.initDropFrameCount = initDropFrameCount;
    }

    public void setVideoCodecTypeName(String videoCodecTypeName) {
        this.videoCodecTypeName = videoCodecTypeName;
    }

    public void setTextureDelayTimeMs(int textureDelayTimeMs) {
        this.textureDelayTimeMs = textureDelayTimeMs;
    }

    public void setForceHardwareDecodeingForH264(int forceHardwareDecodeingForH264) {
        this.forceHardwareDecodeingForH264 = forceHardwareDecodeingForH264;
    }

    public void setForceHardwareDecodeingForH265(int forceHardwareDecodeingForH265) {
        this.forceHardwareDecodeingForH265 = forceHardwareDecodeingForH265;
    }

    public void setEnYUVColorFormat(int enYUVColorFormat) {
        this.enYUVColorFormat = enYUVColorFormat;
    }

    public void setEnSurfaceColorFormat(int enSurfaceColorFormat) {
        this.enSurfaceColorFormat = enSurfaceColorFormat;
    }

    public void setProfile(int profile) {
        this.profile = profile;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setKeyFrameIntervalSec(int keyFrameIntervalSec) {
        this.keyFrameIntervalSec = keyFrameIntervalSec;
    }

    public void setForceKeyFrameIntervalMs(int forceKeyFrameIntervalMs) {
        this.forceKeyFrameIntervalMs = forceKeyFrameIntervalMs;
    }

    public void setBrAdjustSecond(int brAdjustSecond) {
        this.brAdjustSecond = brAdjustSecond;
    }

    public void setForceHardwareEncodeingForH264(int forceHardwareEncodeingForH264) {
        this.forceHardwareEncodeingForH264 = forceHardwareEncodeingForH264;
    }

    public void setForceHardwareEncodeingForH265(int forceHardwareEncodeingForH265) {
        this.forceHardwareEncodeingForH265 = forceHardwareEncodeingForH265;
    }
}
