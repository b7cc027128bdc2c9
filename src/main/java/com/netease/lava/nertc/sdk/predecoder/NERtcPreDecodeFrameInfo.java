/*
 * Describes one media frame captured before decoding: who sent it, when, its raw bytes and length,
 * codec name and stream kind, plus a nested object for video details and one for audio details.
 * The constructor allocates both nested objects, so either can be filled without a null check
 * whichever media the frame carries, and toString joins all of them into one log line.
 */
package com.netease.lava.nertc.sdk.predecoder;

import java.nio.ByteBuffer;

/**
 * 预解码帧信息
 */
public class NERtcPreDecodeFrameInfo {
    /**
     * 流类型
     */
    public int mediaType;
    /**
     * 用户id
     */
    public long uid;
    /**
     * 时间戳，单位毫秒
     */
    public long timestampMs;
    /**
     * 原始数据帧
     */
    public ByteBuffer data;
    /**
     * 原始数据长度
     */
    public int length;
    /**
     * 编解码类型
     */
    public String codec;
    /**
     * 是否是主流，true是主流，false是辅流
     */
    public boolean isMainStream;
    /**
     * 视频帧信息
     */
    public PreDecodeVideoInfo videoInfo;
    /**
     * 音频帧信息
     */
    public PreDecodeAudioInfo audioInfo;

    /**
     * Sets non-zero defaults: a new frame counts as main stream and mediaType starts at 100 rather
     * than 0.
     */
    public NERtcPreDecodeFrameInfo() {
        this.videoInfo = new PreDecodeVideoInfo();
        this.audioInfo = new PreDecodeAudioInfo();
        isMainStream = true;
        mediaType = 100;
    }

    public static class PreDecodeVideoInfo {

        /**
         * 是否是关键帧
         */
        public boolean isKeyFrame;

        /**
         * 视频宽度
         */
        public int width;

        /**
         * 视频高度
         */
        public int height;
        @Override
        public String toString() {
            // Prints width and height only.
            return "PreDecodeVideoInfo{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }

    }

    public static class PreDecodeAudioInfo {

        /**
         * 每帧音频数据播放持续时间，单位毫秒
         */
        public long perTimeMs;

        /**
         * 音频的配置字节
         */
        public int toc;

        @Override
        public String toString() {
            return "PreDecodeAudioInfo{" +
                    "perTimeMs=" + perTimeMs +
                    ", toc=" + toc +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Prints every field except mediaType; data shows the ByteBuffer's own toString, not its
        // bytes.
        return "NERtcPreDecodeFrameInfo{" +
                ", uid=" + uid +
                ", timestampMs=" + timestampMs +
                ", data=" + data +
                ", length=" + length +
                ", codec='" + codec + '\'' +
                ", isMainStream=" + isMainStream +
                ", videoInfo=" + videoInfo +
                ", audioInfo=" + audioInfo +
                '}';
    }
}
