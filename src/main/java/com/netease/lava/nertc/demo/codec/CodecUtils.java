/*
 * Finds Android MediaCodec encoders for H.264, H.265 and Opus by scanning the device codec list
 * that getCodecInfos builds. It also offers a null-tolerant close that the other codec classes
 * use. The H.264 and H.265 lookups keep only encoders that list the MIME type, then match a
 * requested color format. The Opus lookup matches on MIME type alone.
 */
package com.netease.lava.nertc.demo.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public class CodecUtils {

    private static final String TAG = "CodecUtils";

    /**
     * Does nothing for null and swallows an IOException after printing its stack trace, so stop
     * paths can close resources without their own try blocks.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Returns true if the given MediaCodecInfo lists the given MIME type among its supported types.
    public static boolean codecSupportsType(MediaCodecInfo info, String type) {

        for (String mimeType : info.getSupportedTypes()) {
            if (mimeType.equals(type)) {
                return true;
            }
        }
        return false;
    }

    public static final String H264_TYPE = "video/avc";

    public static final String H265_TYPE = "video/hevc";

    public static final String OPUS_TYPE = "audio/opus";

    /**
     * Returns the first encoder in codec-list order that supports video/avc and lists imageType
     * among the color formats of its capabilities, or null when none matches.
     */
    public static MediaCodecInfo findEncoderInfoForH264(int imageType) {

        MediaCodecInfo[] mediaCodecInfos = getCodecInfos();

        if (mediaCodecInfos == null) {
            return null;
        }

        for (MediaCodecInfo mediaCodecInfo : mediaCodecInfos) {
            if (!mediaCodecInfo.isEncoder() || !codecSupportsType(mediaCodecInfo, H264_TYPE))
                continue;

            int[] supportedTypes = mediaCodecInfo.getCapabilitiesForType(H264_TYPE).colorFormats;

            for (int type : supportedTypes) {
                if (imageType == type) {
                    return mediaCodecInfo;
                }
            }
        }

        return null;
    }

    /**
     * Same search as the H.264 lookup but for video/hevc; returns the first match or null.
     */
    public static MediaCodecInfo findEncoderInfoForH265(int imageType) {

        MediaCodecInfo[] mediaCodecInfos = getCodecInfos();

        if (mediaCodecInfos == null) {
            return null;
        }

        for (MediaCodecInfo mediaCodecInfo : mediaCodecInfos) {
            if (!mediaCodecInfo.isEncoder() || !codecSupportsType(mediaCodecInfo, H265_TYPE))
                continue;

            int[] supportedTypes = mediaCodecInfo.getCapabilitiesForType(H265_TYPE).colorFormats;

            for (int type : supportedTypes) {
                if (imageType == type) {
                    return mediaCodecInfo;
                }
            }
        }

        return null;
    }


    /**
     * Keeps overwriting resultInfo, so it returns the last Opus encoder in list order rather than
     * the first, and logs every candidate along the way; null if none.
     */
    public static MediaCodecInfo findEncoderInfoForOpus() {

        MediaCodecInfo[] mediaCodecInfos = getCodecInfos();

        if (mediaCodecInfos == null) {
            return null;
        }

        MediaCodecInfo resultInfo = null;

        for (MediaCodecInfo codecInfo : mediaCodecInfos) {
            if (!codecInfo.isEncoder() || !codecSupportsType(codecInfo, OPUS_TYPE))
                continue;
            Log.i(TAG, "findEncoderInfoForOpus: " + codecInfo + " , name: " + codecInfo.getName());
            resultInfo = codecInfo;
        }


        return resultInfo;
    }


    /**
     * On API 21 and above returns the REGULAR_CODECS list; below that it reads each index in turn,
     * and an index whose lookup throws IllegalArgumentException is logged and left null in the
     * array.
     */
    public static MediaCodecInfo[] getCodecInfos() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            return new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        }

        int codecNum = MediaCodecList.getCodecCount();

        MediaCodecInfo[] infos = new MediaCodecInfo[codecNum];

        for (int i = 0; i < codecNum; i++) {
            try {
                infos[i] = MediaCodecList.getCodecInfoAt(i);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Cannot retrieve decoder codec info " + e);
            }
        }

        return infos;
    }

}
