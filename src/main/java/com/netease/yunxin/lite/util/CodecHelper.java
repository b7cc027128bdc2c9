/*
 * Static entry points called from native code to set up hardware video coding. The two factory
 * methods copy native-supplied compatibility values into a fresh CompatVideoCodecInfo, log them,
 * and pass it with the shared EGL context to a hardware decoder or encoder factory. The other
 * methods answer capability queries: H.264 hardware checks go to VideoHwHelper, and a device model
 * is tested against fixed blacklists for byte-buffer and texture decoding. No mutable state is
 * kept, so the calls can come in any order.
 */
package com.netease.yunxin.lite.util;

import android.text.TextUtils;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.CompatVideoCodecInfo;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.HardwareVideoDecoderFactory;
import com.netease.lava.webrtc.HardwareVideoEncoderFactory;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.VideoDecoderFactory;
import com.netease.lava.webrtc.VideoEncoderFactory;
import com.netease.yunxin.lite.annotation.Keep;
import com.netease.yunxin.lite.video.VideoHwHelper;

import java.util.Arrays;

/**
 * 硬件编解码器辅助创建
 */
@Keep
public class CodecHelper {

    private static final String TAG = "CodecHelper";

    // 字节模式硬件解码黑名单机型
    private static final String[] HW_DECODE_BYTE_MODE_BLACKLIST = new String[]{
            "PDVM00",
            "DUB-LX1",
    };

    // 纹理模式硬件解码黑名单机型
    private static final String[] HW_DECODE_TEXTURE_MODE_BLACKLIST = {
    };

    /**
     * Each call builds a new CompatVideoCodecInfo and a new factory and caches nothing, so
     * repeated calls give independent factories that share only eglContext.
     */
    @CalledByNative
    private static VideoDecoderFactory createDecoderFactory(EglBase.Context eglContext,
            String compatCodecName, int compatDecoderColorFormat, int compatInitDropFrameCount,
            String videoCodecTypeName, boolean isMtkVideoTalk, int textureDelayTimeMs,
            int forceH264Decoder, int forceH265Decoder) {

        // Empty strings from native are turned into null, so the codec info gets the same value
        // whether native passed "" or nothing; for example, "" and null both end up as null here.
        if (TextUtils.isEmpty(compatCodecName)) {
            compatCodecName = null;
        }
        if (TextUtils.isEmpty(videoCodecTypeName)) {
            videoCodecTypeName = null;
        }

        // The integer compat values are stored unchanged; this method does no range checking of
        // its own.
        CompatVideoCodecInfo codecInfo = new CompatVideoCodecInfo();
        codecInfo.setCodecName(compatCodecName);
        codecInfo.setDecoderColorFormat(compatDecoderColorFormat);
        codecInfo.setInitDropFrameCount(compatInitDropFrameCount);
        codecInfo.setVideoCodecTypeName(videoCodecTypeName);
        codecInfo.setTextureDelayTimeMs(textureDelayTimeMs);
        codecInfo.setForceHardwareDecodeingForH264(forceH264Decoder);
        codecInfo.setForceHardwareDecodeingForH265(forceH265Decoder);
        Logging.i(TAG, "HW decoder compat:{" + "codecName:" + compatCodecName + ", color:"
                + compatDecoderColorFormat + ", dropFrame:" + compatInitDropFrameCount
                + ", codecType:" + videoCodecTypeName + ", isMtkVideoTalk:" + isMtkVideoTalk
                + ", textureDelayTime:" + textureDelayTimeMs + ",forceH264Decoder:"
                + forceH264Decoder + ",forceH265Decoder:" + forceH265Decoder + "}");
        return new HardwareVideoDecoderFactory(eglContext, codecInfo);
    }

    /**
     * Encoder counterpart of createDecoderFactory: only the codec name is normalised from empty to
     * null, while colour formats, profile, level, key-frame, bitrate-adjust and force values are
     * stored exactly as native passed them.
     */
    @CalledByNative
    private static VideoEncoderFactory createEncoderFactory(EglBase.Context eglContext,
            String compatCodecName, int compatYUVColorFormat, int compatSurfaceColorFormat,
            int compatProfile, int compatLevel, int compatInitDropFrameCount,
            int keyFrameIntervalSec, int forceKeyFrameIntervalMs, int brAdjustSecond,
            int forceH264Encoder, int forceH265Encoder) {

        if (TextUtils.isEmpty(compatCodecName)) {
            compatCodecName = null;
        }
        CompatVideoCodecInfo codecInfo = new CompatVideoCodecInfo();
        codecInfo.setCodecName(compatCodecName);
        codecInfo.setEnYUVColorFormat(compatYUVColorFormat);
        codecInfo.setEnSurfaceColorFormat(compatSurfaceColorFormat);
        codecInfo.setProfile(compatProfile);
        codecInfo.setLevel(compatLevel);
        codecInfo.setInitDropFrameCount(compatInitDropFrameCount);
        codecInfo.setKeyFrameIntervalSec(keyFrameIntervalSec);
        codecInfo.setForceKeyFrameIntervalMs(forceKeyFrameIntervalMs);
        codecInfo.setBrAdjustSecond(brAdjustSecond);
        codecInfo.setForceHardwareEncodeingForH264(forceH264Encoder);
        codecInfo.setForceHardwareEncodeingForH265(forceH265Encoder);
        Logging.i(TAG, "HW encoder compat:{"
                + "codecName:" + compatCodecName
                + ", yuvColor:" + compatYUVColorFormat
                + ",surfaceColor:" + compatSurfaceColorFormat
                + ",profile:" + compatProfile
                + ",level:" + compatLevel
                + ",dropFrame:" + compatInitDropFrameCount
                + ",keyFrameInterval:" + keyFrameIntervalSec
                + ",forceKeyFrameInterval:" + forceKeyFrameIntervalMs
                + ",brAdjustSecond:" + brAdjustSecond
                + ",forceH264Encoder:" + forceH264Encoder
                + ",forceH265Encoder:" + forceH265Encoder
                + "}");
        return new HardwareVideoEncoderFactory(eglContext, codecInfo);
    }

    /**
     * Thin wrapper so native code can query H.264 hardware support through this class; the answer
     * comes entirely from VideoHwHelper.
     */
    @CalledByNative
    private static boolean hasH264HwDecoder() {
        return VideoHwHelper.hasH264HwDecoder();
    }

    @CalledByNative
    private static boolean hasH264HwEncoder() {
        return VideoHwHelper.hasH264HwEncoder();
    }

    /**
     * Matching uses List.contains, so the model must equal an entry exactly and case-sensitively;
     * a null model or one with extra whitespace returns false. For example, "DUB-LX1" matches and
     * "dub-lx1" does not.
     */
    @CalledByNative
    private static boolean isHwDecodeByteModeBlackList(String model) {
        if (Arrays.asList(HW_DECODE_BYTE_MODE_BLACKLIST).contains(model)) {
            Logging.i(TAG, "The Model: " + model + " in the local HW_DECODE_BYTE_MODE_BLACKLIST!");
            return true;
        }
        return false;
    }

    /**
     * The texture-mode list has no entries, so this returns false for every model until a string
     * is added to HW_DECODE_TEXTURE_MODE_BLACKLIST.
     */
    @CalledByNative
    private static boolean isHwDecodeTextureModeBlackList(String model) {
        if (Arrays.asList(HW_DECODE_TEXTURE_MODE_BLACKLIST).contains(model)) {
            Logging.i(TAG,
                    "The Model: " + model + " in the local HW_DECODE_TEXTURE_MODE_BLACKLIST!");
            return true;
        }
        return false;
    }

}
