package com.netease.lava.nertc.sdk.video;

/**
 * An encoded video frame pushed from an external encoder.
 */
public class NERtcVideoEncodedFrame {

    public enum NERtcVideoCodecType {
        kNERtcVideoCodecTypeH264(3),
        kNERtcVideoCodecTypeH265(5);

        public final int intValue;

        NERtcVideoCodecType(int value) {
            intValue = value;
        }
    }

    public enum NERtcVideoFrameType {
        kNERtcVideoFrameTypeIDR(1),
        kNERtcVideoFrameTypeI(2),
        kNERtcVideoFrameTypeP(3),
        kNERtcVideoFrameTypeB(4);

        public final int intValue;

        NERtcVideoFrameType(int value) {
            intValue = value;
        }
    }

    public NERtcVideoCodecType codecType;
    public NERtcVideoFrameType frameType;
    public byte[] nalData;
    public int[] nalLengths;
    public long timestampUs;
    public int width;
    public int height;
}
