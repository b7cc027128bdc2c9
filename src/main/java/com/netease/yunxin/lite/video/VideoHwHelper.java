package com.netease.yunxin.lite.video;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

/**
 * Whether the device has hardware H.264 codecs, from the media codec list.
 */
public class VideoHwHelper {
    private static final String H264_MIME = "video/avc";

    public static boolean hasH264HwDecoder() {
        return hasHwCodec(false);
    }

    public static boolean hasH264HwEncoder() {
        return hasHwCodec(true);
    }

    private static boolean hasHwCodec(boolean encoder) {
        MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
        for (MediaCodecInfo info : infos) {
            if (info.isEncoder() != encoder || !supportsH264(info)) {
                continue;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (info.isHardwareAccelerated()) {
                    return true;
                }
            } else if (!isSoftwareName(info.getName())) {
                return true;
            }
        }
        return false;
    }

    private static boolean supportsH264(MediaCodecInfo info) {
        for (String type : info.getSupportedTypes()) {
            if (H264_MIME.equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSoftwareName(String name) {
        return name.startsWith("OMX.google.") || name.startsWith("c2.android.");
    }
}
