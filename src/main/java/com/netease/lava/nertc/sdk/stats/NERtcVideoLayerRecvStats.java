package com.netease.lava.nertc.sdk.stats;

/**
 * 视频分层接收统计
 */
public class NERtcVideoLayerRecvStats {
    public int layerType;
    public int width;
    public int height;
    public int receivedBitrate;
    public int fps;
    public int packetLossRate;
    public int decoderOutputFrameRate;
    public int rendererOutputFrameRate;
    public long totalFrozenTime;
    public int frozenRate;
    public String decoderName;

    @Override
    public String toString() {
        return "NERtcVideoLayerRecvStats{layerType=" + layerType + ", width=" + width + ", height=" + height
                + ", receivedBitrate=" + receivedBitrate + ", fps=" + fps + ", packetLossRate=" + packetLossRate
                + ", decoderOutputFrameRate=" + decoderOutputFrameRate
                + ", rendererOutputFrameRate=" + rendererOutputFrameRate + ", totalFrozenTime=" + totalFrozenTime
                + ", frozenRate=" + frozenRate + ", decoderName='" + decoderName + "'}";
    }
}
