/*
 * Converts the public NERtc configuration objects, enums and frames into the Lite engine's model
 * objects and integer codes, and converts channel state and video buffer type between the two
 * sides. Every method is static and stateless, so callers can use any of them alone, in any order.
 * Most follow one pattern: allocate a fresh Lite object, copy fields across, and turn enums into
 * ints by ordinal, with a fixed fallback for null. A few reach outside the class. The audio option
 * converters resolve file paths through FileUtil with the context from ContextUtils, the video
 * converters ask LiteEngineCenter for a resolution, and the log-level method reconfigures Logging
 * globally.
 */
package com.netease.lava.nertc.impl.lite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.NERtcJoinChannelOptions;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.NERtcVideoCorrectionConfiguration;
import com.netease.lava.nertc.sdk.audio.NERtcAudioEncodedFrame;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat;
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.audio.NERtcDistanceRolloffModel;
import com.netease.lava.nertc.sdk.audio.NERtcSpatializerRenderMode;
import com.netease.lava.nertc.sdk.audio.NERtcSpatializerRoomProperty;
import com.netease.lava.nertc.sdk.encryption.NERtcEncryptionConfig;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoEncodedFrame;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVirtualBackgroundSource;
import com.netease.lava.nertc.sdk.watermark.NERtcCanvasWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkImageConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkTextConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkTimestampConfig;
import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.LiteEngineCenter;
import com.netease.yunxin.lite.model.LiteSDKAudioEncodedFrame;
import com.netease.yunxin.lite.model.LiteSDKAudioFrameRequestFormat;
import com.netease.yunxin.lite.model.LiteSDKCameraCaptureConfiguration;
import com.netease.yunxin.lite.model.LiteSDKCreateAudioEffectOption;
import com.netease.yunxin.lite.model.LiteSDKCreateAudioMixingOption;
import com.netease.yunxin.lite.model.LiteSDKJoinParameter;
import com.netease.yunxin.lite.model.LiteSDKMediaCryptoConfig;
import com.netease.yunxin.lite.model.LiteSDKMediaRelayItem;
import com.netease.yunxin.lite.model.LiteSDKServerAddresses;
import com.netease.yunxin.lite.model.LiteSDKSpatializerRoomProperty;
import com.netease.yunxin.lite.model.LiteSDKVideoCorrectionConfiguration;
import com.netease.yunxin.lite.model.LiteSDKVideoEncodeConfig;
import com.netease.yunxin.lite.model.LiteSDKVideoEncodedFrame;
import com.netease.yunxin.lite.model.LiteSDKVideoProfileUtil;
import com.netease.yunxin.lite.model.LiteSDKVirtualBackgroundSource;
import com.netease.yunxin.lite.util.ContextUtils;
import com.netease.yunxin.lite.util.FileUtil;
import com.netease.yunxin.lite.video.encode.watermark.LiteSDKVideoWatermarkConfig;
import com.netease.yunxin.lite.video.encode.watermark.LiteSDKVideoWatermarkImageConfig;
import com.netease.yunxin.lite.video.encode.watermark.LiteSDKVideoWatermarkTextConfig;
import com.netease.yunxin.lite.video.encode.watermark.LiteSDKVideoWatermarkTimestampConfig;
import com.netease.yunxin.lite.video.watermark.LiteCanvasWatermarkConfig;
import com.netease.yunxin.lite.video.watermark.LiteImageWatermarkConfig;
import com.netease.yunxin.lite.video.watermark.LiteTextWatermarkConfig;
import com.netease.yunxin.lite.video.watermark.LiteTimestampWatermarkConfig;

import java.util.Map;

public class LiteHelper {
    /**
     * Maps an engine channel state to the SDK code. States 0, 3 and 4 all become 1, then 1→2, 2→3,
     * 5→4 and 6→5. Any other input, such as 7 or -1, matches no case and returns the initial 0, so
     * callers cannot tell an unknown state from a real result of 0.
     */
    public static int liteChannelStateToSDK(int state) {
        int sdkState = 0;
        switch (state) {
            case 0:
            case 3:
            case 4:
                sdkState = 1;
                break;
            case 1:
                sdkState = 2;
                break;
            case 2:
                sdkState = 3;
                break;
            case 5:
                sdkState = 4;
                break;
            case 6:
                sdkState = 5;
                break;
        }
        return sdkState;
    }

    /**
     * Builds the engine's mixing option by copying each field one to one. The argument must be
     * non-null because its fields are read without a check. The path is not stored as given. It is
     * first passed through FileUtil.getContentFileFDForNative with the application context from
     * ContextUtils.
     */
    public static LiteSDKCreateAudioMixingOption getLiteAudioMixingOption(NERtcCreateAudioMixingOption audioMixingOption) {
        LiteSDKCreateAudioMixingOption option = new LiteSDKCreateAudioMixingOption();
        option.path = FileUtil.getContentFileFDForNative(ContextUtils.getContext(), audioMixingOption.path);
        option.loopCount =audioMixingOption.loopCount;
        option.enableSend = audioMixingOption.sendEnabled;
        option.sendVolume = audioMixingOption.sendVolume;
        option.enablePlayback = audioMixingOption.playbackEnabled;
        option.playbackVolume = audioMixingOption.playbackVolume;
        option.startTimestamp =audioMixingOption.startTimeStamp;
        // Collapses the stream type to a flag: 1 only for kNERtcAudioStreamTypeSub, and 0 for the
        // main type and for null.
        option.sendWithAudioType = audioMixingOption.sendWithAudioType == NERtcAudioStreamType.kNERtcAudioStreamTypeSub ? 1 : 0;
        option.progressInterval = audioMixingOption.progressInterval;
        return option;
    }

    /**
     * Copies an encoded audio frame field by field. The data array is assigned by reference, so
     * both frames share one buffer and later writes to it affect both.
     */
    public static LiteSDKAudioEncodedFrame getLiteAudioEncodedFrame(NERtcAudioEncodedFrame encodedFrame) {
        LiteSDKAudioEncodedFrame frame = new LiteSDKAudioEncodedFrame();
        // A missing payloadType falls back to 111. Otherwise the enum's intValue is passed through
        // unchanged.
        frame.payloadType = encodedFrame.payloadType == null ? 111 : encodedFrame.payloadType.intValue;
        frame.data = encodedFrame.data;
        frame.timeStampUs = encodedFrame.timeStampUs;
        frame.sampleRate = encodedFrame.sampleRate;
        frame.channels = encodedFrame.channels;
        frame.samplesPerChannel = encodedFrame.samplesPerChannel;
        frame.encodedLen = encodedFrame.encodedLen;
        frame.encodedTimestamp = encodedFrame.encodedTimestamp;
        frame.rmsLevel = encodedFrame.rmsLevel;
        return frame;
    }

    /**
     * Maps the rolloff model by declaration order: ordinal 0→0 and ordinal 1→1. Null and every
     * later constant give 2. Reordering the enum's constants would silently change the codes sent
     * to the engine.
     */
    public static int getLiteDistanceRolloffModel(NERtcDistanceRolloffModel model) {
        if (null == model) {
            return 2;
        }
        switch (model.ordinal()) {
            case 0:
                return 0;
            case 1:
                return 1;
        }
        return 2;
    }

    /**
     * Passes ordinals 1 to 4 through unchanged. Null, ordinal 0 and any ordinal above 4 all yield
     * 0. For example, ordinal 3 returns 3 and ordinal 5 returns 0.
     */
    public static int getLiteSpatializerRenderMode(NERtcSpatializerRenderMode spatializerRenderMode) {
        if (null == spatializerRenderMode) {
            return 0;
        }
        int ret = 0;
        switch (spatializerRenderMode.ordinal()) {
            case 1:
                ret = 1;
                break;
            case 2:
                ret = 2;
                break;
            case 3:
                ret = 3;
                break;
            case 4:
                ret = 4;
                break;
        }
        return ret;
    }

    /**
     * Returns null for null input instead of an empty address object, so whatever consumes the
     * result must accept null. Otherwise each address field and the useIPv6 flag are copied into a
     * new engine object.
     */
    public static LiteSDKServerAddresses getLiteServerAddress(NERtcServerAddresses serverAddresses){
        if (null == serverAddresses) {
            return null;
        }
        LiteSDKServerAddresses liteServerAddresses = new LiteSDKServerAddresses();
        liteServerAddresses.channelServer = serverAddresses.channelServer;
        liteServerAddresses.compatServer = serverAddresses.compatServer;
        liteServerAddresses.roomServer = serverAddresses.roomServer;
        liteServerAddresses.statisticsServer = serverAddresses.statisticsServer;
        liteServerAddresses.statisticsBackupServer = serverAddresses.statisticsDispatchServer;
        liteServerAddresses.statisticsDispatchServer = serverAddresses.statisticsDispatchServer;
        liteServerAddresses.nosLbsServer = serverAddresses.nosLbsServer;
        liteServerAddresses.nosUploadSever = serverAddresses.nosUploadSever;
        liteServerAddresses.nosTokenServer = serverAddresses.nosTokenServer;
        liteServerAddresses.cloudProxyServer = serverAddresses.cloudProxyServer;
        liteServerAddresses.webSocketProxyServer = serverAddresses.webSocketProxyServer;
        liteServerAddresses.quicProxyServer = serverAddresses.quicProxyServer;
        liteServerAddresses.mediaProxyServer = serverAddresses.mediaProxyServer;
        liteServerAddresses.useIPv6 = serverAddresses.useIPv6;
        return liteServerAddresses;
    }

    /**
     * Encodes the render's buffer type as 1 when its ordinal is 1 and as 0 otherwise. A null
     * render also gives 0, so "no render" looks the same as a raw-data render.
     */
    public static int getBufferType(IVideoRender videoRender) {
        if (videoRender == null) {
            return 0;
        } else if (videoRender.getVideoBufferType().ordinal() == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Inverse of the overload above: 1 becomes VIDEO_BUFFER_TYPE_TEXTURE and every other value
     * becomes VIDEO_BUFFER_TYPE_RAW_DATA. An unexpected code therefore degrades to raw data rather
     * than failing.
     */
    public static IVideoRender.VideoBufferType getBufferType(int type) {
        if (type == 1) {
            return IVideoRender.VideoBufferType.VIDEO_BUFFER_TYPE_TEXTURE;
        } else {
            return IVideoRender.VideoBufferType.VIDEO_BUFFER_TYPE_RAW_DATA;
        }
    }

    /**
     * A null render counts as not external, so callers can pass a missing render without a
     * separate check.
     */
    public static boolean isExternalRender(IVideoRender videoRender) {
        if (videoRender == null) {
            return false;
        }
        return videoRender.isExternalRender();
    }

    /**
     * Renames five public private-parameter keys to the engine's "sdk.private.api." form. For
     * example, "sdk.getChannelInfo.request" becomes "sdk.private.api.get.channel.info.request".
     * Every other key, including null, is returned unchanged. Calling equals on the literal keeps
     * a null key from throwing.
     */
    public static String getLitePrivateParamKey(String key) {
        if ("sdk.disable.getChannelInfo".equals(key)) {
            return "sdk.private.api.disable.get.channel.info";
        } else if ("sdk.getChannelInfo.custom.data".equals(key)) {
            return "sdk.private.api.get.channel.info.custom.data";
        } else if ("sdk.getChannelInfo.request".equals(key)) {
            return "sdk.private.api.get.channel.info.request";
        } else if ("sdk.getChannelInfo.response".equals(key)) {
            return "sdk.private.api.get.channel.info.response";
        } else if ("sdk.new.channel.scenario.type".equals(key)) {
            return "sdk.private.api.new.channel.scenario.type";
        }
        return key;
    }

    /**
     * Maps the numeric log level to a Logging severity. Levels 0 and 1 both give LS_ERROR, and
     * levels 2 to 6 step through warning, info, detail, verbose and sensitive. The value -1 and
     * any unlisted value, such as 9, give LS_NONE. The chosen severity is applied globally and
     * then logged together with the raw level.
     */
    public static void enableLogToDebugOutput(int level) {
        Logging.Severity severity;
        switch (level) {
            case 0:
            case 1:
                severity = Logging.Severity.LS_ERROR;
                break;
            case 2:
                severity = Logging.Severity.LS_WARNING;
                break;
            case 3:
                severity = Logging.Severity.LS_INFO;
                break;
            case 4:
                severity = Logging.Severity.LS_DETAIL_INFO;
                break;
            case 5:
                severity = Logging.Severity.LS_VERBOSE;
                break;
            case 6:
                severity = Logging.Severity.LS_SENSITIVE;
                break;
            case -1:
            default:
                severity = Logging.Severity.LS_NONE;
                break;
        }
        Logging.enableLogToDebugOutput(severity);
        Logging.i("LiteHelper", "enableLogToDebugOutput:" + severity + ", level:" + level);
    }


    /**
     * Builds parameters for switching channel. It fills only the token, the channel name and, when
     * options exist, customInfo and permissionKey. Unlike getLiteJoinParameter it never sets
     * userId or userName, so those keep the defaults of a new LiteSDKJoinParameter.
     */
    public static LiteSDKJoinParameter getLiteSwitchParameter(String token, String channelName,
                                                          NERtcJoinChannelOptions options) {
        LiteSDKJoinParameter parameter = new LiteSDKJoinParameter();
        parameter.token = token;
        parameter.channelName = channelName;
        if (null != options) {
            parameter.customInfo = options.customInfo;
            parameter.permissionKey = options.permissionKey;
        }
        return parameter;
    }

    /**
     * Builds join parameters in which the user name is the decimal text of the uid. For example,
     * uid 12345 becomes "12345". Null options leave customInfo and permissionKey at their defaults
     * instead of failing.
     */
    public static LiteSDKJoinParameter getLiteJoinParameter(String token, String roomId, long uid,
                                                    NERtcJoinChannelOptions options) {
        LiteSDKJoinParameter parameter = new LiteSDKJoinParameter();
        parameter.channelName = roomId;
        parameter.userId = uid;
        parameter.userName = String.valueOf(uid);
        parameter.token = token;

        if (null != options) {
            parameter.customInfo = options.customInfo;
            parameter.permissionKey = options.permissionKey;
        }
        return parameter;
    }


    /**
     * The enable flag is always copied. Mode and key are set only when a config is given, and a
     * null mode becomes 0. As a result, enable=true with a null config produces an enabled config
     * whose mode and key are left at their defaults.
     */
    public static LiteSDKMediaCryptoConfig getLiteMediaCryptoConfig(boolean enable, NERtcEncryptionConfig encryptionConfig) {
        LiteSDKMediaCryptoConfig mediaCryptoConfig = new LiteSDKMediaCryptoConfig();
        mediaCryptoConfig.enable = enable;
        if (null != encryptionConfig) {
            mediaCryptoConfig.mode = encryptionConfig.mode == null ? 0 : encryptionConfig.mode.ordinal();
            mediaCryptoConfig.key = encryptionConfig.key;
        }
        return mediaCryptoConfig;
    }

    /**
     * Returns null, not an empty array, for a null or empty map. The map keys are ignored. Items
     * are written in the order infoMap.values() iterates, and i runs from 0 to size-1, so the
     * array is always filled exactly.
     */
    public static LiteSDKMediaRelayItem[] getLiteMediaRelay(Map<String, NERtcMediaRelayParam.ChannelMediaRelayInfo> infoMap) {
        if (null == infoMap || infoMap.isEmpty()) {
            return null;
        }
        LiteSDKMediaRelayItem[] mediaRelayItems = new LiteSDKMediaRelayItem[infoMap.size()];
        int i = 0;
        for (NERtcMediaRelayParam.ChannelMediaRelayInfo info : infoMap.values()) {
            LiteSDKMediaRelayItem mediaRelayItem = new LiteSDKMediaRelayItem();
            mediaRelayItem.channelName = info.getChannelName();
            mediaRelayItem.channelToken = info.getChannelToken();
            mediaRelayItem.userId = info.getChannelUid();
            mediaRelayItems[i++] = mediaRelayItem;
        }
        return mediaRelayItems;
    }

    /**
     * The capture size is copied as is. The rotation enum becomes degrees as ordinal×90, so
     * ordinal 2 gives 180. A null rotation means 0 degrees.
     */
    public static LiteSDKCameraCaptureConfiguration getLiteCameraConfig(NERtcCameraCaptureConfig cameraCaptureConfig) {
        LiteSDKCameraCaptureConfiguration config = new LiteSDKCameraCaptureConfiguration();
        config.captureWidth = cameraCaptureConfig.captureWidth;
        config.captureHeight = cameraCaptureConfig.captureHeight;
        config.extraRotation = cameraCaptureConfig.extraRotation == null ? 0 : cameraCaptureConfig.extraRotation.ordinal() * 90;
        return config;
    }

    /**
     * Deep-converts a canvas watermark and returns null for null input. The timestamp, text and
     * image parts are each converted only when present. An absent part stays at the new object's
     * default. Output arrays have the same length as the input arrays, and their elements are read
     * without null checks.
     */
    public static LiteCanvasWatermarkConfig getLiteCanvasWatermarkConfig(NERtcCanvasWatermarkConfig canvasWatermarkConfig) {
        if (null == canvasWatermarkConfig) {
            return null;
        }
        LiteCanvasWatermarkConfig watermarkConfig = new LiteCanvasWatermarkConfig();
        if (null != canvasWatermarkConfig.timestampWatermark) {
            watermarkConfig.timestampWatermark = new LiteTimestampWatermarkConfig();
            watermarkConfig.timestampWatermark.fontColor = canvasWatermarkConfig.timestampWatermark.fontColor;
            watermarkConfig.timestampWatermark.fontSize = canvasWatermarkConfig.timestampWatermark.fontSize;
            watermarkConfig.timestampWatermark.offsetX = canvasWatermarkConfig.timestampWatermark.offsetX;
            watermarkConfig.timestampWatermark.offsetY = canvasWatermarkConfig.timestampWatermark.offsetY;
            watermarkConfig.timestampWatermark.wmColor = canvasWatermarkConfig.timestampWatermark.wmColor;
            watermarkConfig.timestampWatermark.wmWidth = canvasWatermarkConfig.timestampWatermark.wmWidth;
            watermarkConfig.timestampWatermark.wmHeight = canvasWatermarkConfig.timestampWatermark.wmHeight;
        }
        if (null != canvasWatermarkConfig.textWatermarks) {
            int length = canvasWatermarkConfig.textWatermarks.length;
            watermarkConfig.textWatermarks = new LiteTextWatermarkConfig[length];
            for (int i = 0; i < length; i++) {
                watermarkConfig.textWatermarks[i] = new LiteTextWatermarkConfig();
                watermarkConfig.textWatermarks[i].content = canvasWatermarkConfig.textWatermarks[i].content;
                watermarkConfig.textWatermarks[i].fontColor = canvasWatermarkConfig.textWatermarks[i].fontColor;
                watermarkConfig.textWatermarks[i].fontSize = canvasWatermarkConfig.textWatermarks[i].fontSize;
                watermarkConfig.textWatermarks[i].offsetX = canvasWatermarkConfig.textWatermarks[i].offsetX;
                watermarkConfig.textWatermarks[i].offsetY = canvasWatermarkConfig.textWatermarks[i].offsetY;
                watermarkConfig.textWatermarks[i].wmWidth = canvasWatermarkConfig.textWatermarks[i].wmWidth;
                watermarkConfig.textWatermarks[i].wmHeight = canvasWatermarkConfig.textWatermarks[i].wmHeight;
                watermarkConfig.textWatermarks[i].wmColor = canvasWatermarkConfig.textWatermarks[i].wmColor;
            }
        }
        if (null != canvasWatermarkConfig.imageWatermarks) {
            int length = canvasWatermarkConfig.imageWatermarks.length;
            watermarkConfig.imageWatermarks = new LiteImageWatermarkConfig[length];
            for (int i = 0; i < length; i++) {
                watermarkConfig.imageWatermarks[i] = new LiteImageWatermarkConfig();
                if (null != canvasWatermarkConfig.imageWatermarks[i].images) {
                    int imageLength = canvasWatermarkConfig.imageWatermarks[i].images.length;
                    watermarkConfig.imageWatermarks[i].images = new Bitmap[imageLength];
                    // System.arraycopy copies only the Bitmap references into a new array. The
                    // Bitmaps themselves are shared with the caller, so recycling one on either
                    // side affects both.
                    System.arraycopy(canvasWatermarkConfig.imageWatermarks[i].images, 0, watermarkConfig.imageWatermarks[i].images, 0, imageLength);
                }
                watermarkConfig.imageWatermarks[i].imageWidth = canvasWatermarkConfig.imageWatermarks[i].imageWidth;
                watermarkConfig.imageWatermarks[i].imageHeight = canvasWatermarkConfig.imageWatermarks[i].imageHeight;
                watermarkConfig.imageWatermarks[i].offsetX = canvasWatermarkConfig.imageWatermarks[i].offsetX;
                watermarkConfig.imageWatermarks[i].offsetY = canvasWatermarkConfig.imageWatermarks[i].offsetY;
                watermarkConfig.imageWatermarks[i].fps = canvasWatermarkConfig.imageWatermarks[i].fps;
                watermarkConfig.imageWatermarks[i].loop = canvasWatermarkConfig.imageWatermarks[i].loop;
            }
        }
        return watermarkConfig;
    }

    /**
     * Null input gives a default property object rather than null. Otherwise roomCapacity and
     * material are converted through getType(), and the four float reverb settings are copied
     * directly.
     */
    public static LiteSDKSpatializerRoomProperty getLiteSpatializerRoomProperty(NERtcSpatializerRoomProperty roomProperty) {
        LiteSDKSpatializerRoomProperty property = new LiteSDKSpatializerRoomProperty();
        if (null == roomProperty) {
            return property;
        }
        property.roomCapacity = roomProperty.roomCapacity.getType();
        property.material = roomProperty.material.getType();
        property.reverbBrightness = roomProperty.reverbBrightness;
        property.reflectionScalar = roomProperty.reflectionScalar;
        property.reverbGain = roomProperty.reverbGain;
        property.reverbTime = roomProperty.reverbTime;
        return property;
    }

    /**
     * Mirrors getLiteAudioMixingOption for sound effects. The path is resolved through FileUtil
     * the same way, and the sub-stream type again maps to 1 with everything else mapping to 0. The
     * target field here is named sendWithType rather than sendWithAudioType.
     */
    public static LiteSDKCreateAudioEffectOption getLiteAudioEffectOption(NERtcCreateAudioEffectOption audioEffectOption) {
        LiteSDKCreateAudioEffectOption option = new LiteSDKCreateAudioEffectOption();
        option.path = FileUtil.getContentFileFDForNative(ContextUtils.getContext(), audioEffectOption.path);
        option.loopCount = audioEffectOption.loopCount;
        option.enableSend = audioEffectOption.sendEnabled;
        option.sendVolume = audioEffectOption.sendVolume;
        option.enablePlayback = audioEffectOption.playbackEnabled;
        option.playbackVolume = audioEffectOption.playbackVolume;
        option.startTimestamp = audioEffectOption.startTimestamp;

        option.sendWithType = audioEffectOption.sendWithAudioType == NERtcAudioStreamType.kNERtcAudioStreamTypeSub ? 1 : 0;
        option.progressInterval = audioEffectOption.progressInterval;
        return option;
    }

    /**
     * Starts from the explicit width and height. The argument must be non-null because its fields
     * are read without a check.
     */
    public static LiteSDKVideoEncodeConfig getLiteVideoConfig(NERtcVideoConfig videoConfig) {
        LiteSDKVideoEncodeConfig config = new LiteSDKVideoEncodeConfig();
        config.width = videoConfig.width;
        config.height = videoConfig.height;
        // When either dimension is 0, the resolution is derived from videoProfile instead.
        // getResolutionWithProfileType fills the helper in place, here with cropMode fixed at 0.
        // The result is taken only when both returned sides are non-zero. For example, 640×0 with
        // a lookup that returns 0 width keeps 640×0.
        if (0 == config.width || 0 == config.height) {

            LiteSDKVideoProfileUtil videoProfile = new LiteSDKVideoProfileUtil();

            videoProfile.profile = videoConfig.videoProfile;
            videoProfile.cropMode = 0;
            LiteEngineCenter.getResolutionWithProfileType(videoProfile);
            if (0 != videoProfile.getWidth() && 0 != videoProfile.getHeight()) {
                config.width = videoProfile.getWidth();
                config.height = videoProfile.getHeight();
            }

        }
        config.frontCamera = videoConfig.frontCamera;
        config.colorFormat = videoConfig.colorFormat;
        // Degradation preference, mirror mode and orientation mode are sent as enum ordinals, with
        // 0 used whenever the enum is null.
        config.degradationPreference = videoConfig.degradationPrefer == null ? 0 : videoConfig.degradationPrefer.ordinal();
        config.cropMode = videoConfig.videoCropMode;
        config.mirrorMode = videoConfig.mirrorMode == null ? 0 : videoConfig.mirrorMode.ordinal();
        config.orientationMode = videoConfig.orientationMode == null ? 0 : videoConfig.orientationMode.ordinal();
        // The frame rate is passed as the enum's getValue() result, not its ordinal, and is read
        // without a null check.
        config.frameRate = videoConfig.frameRate.getValue();
        config.minFrameRate = videoConfig.minFramerate;
        config.bitrate = videoConfig.bitrate;
        config.minBitrate = videoConfig.minBitrate;
        return config;
    }

    /**
     * The sub stream (ordinal 1) maps to engine code 3. The main stream and null both map to 2.
     * The ordinal test matches getVideoStreamTypeString, so the log text always agrees with the
     * code that was sent.
     */
    public static int getLiteMediaStreamType(NERtcVideoStreamType streamType) {
        if (streamType == null) {
            return 2;
        }
        return streamType.ordinal() == 1 ? 3 : 2;
    }

    /**
     * Returns the literal text "null" for a missing type, so the result can be placed in log
     * messages without a check.
     */
    public static String getVideoStreamTypeString(NERtcVideoStreamType streamType) {
        if (streamType == null) {
            return "null";
        }
        return streamType.ordinal() == 1 ? "VideoStreamTypeSub" : "VideoStreamTypeMain";
    }

    /**
     * Null input yields a default configuration. Each corner point that is null contributes (0, 0)
     * for both coordinates instead of throwing.
     */
    public static LiteSDKVideoCorrectionConfiguration getLiteVideoCorrection(NERtcVideoCorrectionConfiguration videoCorrectionConfiguration) {
        LiteSDKVideoCorrectionConfiguration configuration = new LiteSDKVideoCorrectionConfiguration();
        if (null == videoCorrectionConfiguration) {
            return configuration;
        }
        configuration.topLeftX = null == videoCorrectionConfiguration.topLeft ? 0.0f : videoCorrectionConfiguration.topLeft.x;
        configuration.topLeftY = null == videoCorrectionConfiguration.topLeft ? 0.0f : videoCorrectionConfiguration.topLeft.y;
        configuration.topRightX = null == videoCorrectionConfiguration.topRight ? 0.0f : videoCorrectionConfiguration.topRight.x;
        configuration.topRightY = null == videoCorrectionConfiguration.topRight ? 0.0f : videoCorrectionConfiguration.topRight.y;
        configuration.bottomLeftX = null == videoCorrectionConfiguration.bottomLeft ? 0.0f : videoCorrectionConfiguration.bottomLeft.x;
        configuration.bottomLeftY = null == videoCorrectionConfiguration.bottomLeft ? 0.0f : videoCorrectionConfiguration.bottomLeft.y;
        configuration.bottomRightX = null == videoCorrectionConfiguration.bottomRight ? 0.0f : videoCorrectionConfiguration.bottomRight.x;
        configuration.bottomRightY = null == videoCorrectionConfiguration.bottomRight ? 0.0f : videoCorrectionConfiguration.bottomRight.y;
        // The (int) casts narrow the canvas size. If the source value is fractional, for example
        // 720.6, it is truncated to 720.
        configuration.canvasWidth = (int) videoCorrectionConfiguration.canvasWidth;
        configuration.canvasHeight = (int) videoCorrectionConfiguration.canvasHeight;
        configuration.enableMirror = videoCorrectionConfiguration.enableMirror;
        return configuration;
    }

    /**
     * Returns null when the config is missing or isValid() rejects it. The type is stored as its
     * ordinal. Only the sub-config that matches watermarkType is built, so the other two stay at
     * their defaults. The three checks compare against a single type, so at most one of them runs.
     */
    public static LiteSDKVideoWatermarkConfig getLiteVideoWatermarkConfig(NERtcVideoWatermarkConfig watermarkConfig) {
        if (null == watermarkConfig || !watermarkConfig.isValid()) {
            return null;
        }
        LiteSDKVideoWatermarkConfig config = new LiteSDKVideoWatermarkConfig();
        config.watermarkType = watermarkConfig.watermarkType.ordinal();
        if (watermarkConfig.watermarkType == NERtcVideoWatermarkConfig.WatermarkType.kNERtcWatermarkTypeImage) {
            NERtcVideoWatermarkImageConfig imageConfig = watermarkConfig.imageWatermark;
            config.imageWatermark = new LiteSDKVideoWatermarkImageConfig(imageConfig.wmAlpha, imageConfig.wmWidth, imageConfig.wmHeight, imageConfig.offsetX, imageConfig.offsetY, imageConfig.imagePaths, imageConfig.fps, imageConfig.loop);
        }
        if (watermarkConfig.watermarkType == NERtcVideoWatermarkConfig.WatermarkType.kNERtcWatermarkTypeText) {
            NERtcVideoWatermarkTextConfig textConfig = watermarkConfig.textWatermark;
            config.textWatermark = new LiteSDKVideoWatermarkTextConfig(textConfig.content, textConfig.fontNameOrPath, textConfig.fontColor, textConfig.fontSize, textConfig.wmAlpha, textConfig.wmWidth, textConfig.wmColor, textConfig.wmHeight, textConfig.offsetX, textConfig.offsetY);
        }
        if (watermarkConfig.watermarkType == NERtcVideoWatermarkConfig.WatermarkType.kNERtcWatermarkTypeTimestamp) {
            NERtcVideoWatermarkTimestampConfig timestampConfig = watermarkConfig.timestampWatermark;
            config.timestampWatermark = new LiteSDKVideoWatermarkTimestampConfig(timestampConfig.fontNameOrPath, timestampConfig.fontColor, timestampConfig.fontSize, timestampConfig.wmColor, timestampConfig.wmAlpha, timestampConfig.wmWidth, timestampConfig.wmHeight, timestampConfig.offsetX, timestampConfig.offsetY);
        }
        return config;
    }

    /**
     * The intent and callback are stored before the null check, so a null screenConfig still
     * returns a config that carries them and has nothing else set.
     */
    public static LiteSDKVideoEncodeConfig getLiteSubStreamConfig(NERtcScreenConfig screenConfig, Intent intent, MediaProjection.Callback callback) {
        LiteSDKVideoEncodeConfig config = new LiteSDKVideoEncodeConfig();
        config.intent = intent;
        config.callback = callback;
        if (null == screenConfig) {
            return config;
        }
        config.preference =  screenConfig.contentPrefer == null ? 0 : screenConfig.contentPrefer.ordinal();
        // The size is never copied from screenConfig. It can come only from the profile lookup,
        // and it is applied only when both returned sides are non-zero. This lookup does not set
        // cropMode, unlike the one in getLiteVideoConfig.
        if (0 == config.width || 0 == config.height) {

            LiteSDKVideoProfileUtil videoProfile = new LiteSDKVideoProfileUtil();
            videoProfile.profile = screenConfig.videoProfile;
            LiteEngineCenter.getResolutionWithProfileType(videoProfile);
            if (0 != videoProfile.getWidth() && 0 != videoProfile.getHeight()) {
                config.width = videoProfile.getWidth();
                config.height = videoProfile.getHeight();
            }

        }
        // The frame rate is read through getValue() without a null check. Degradation preference
        // falls back to 0 when null, the same as in getLiteVideoConfig.
        config.frameRate = screenConfig.frameRate.getValue();
        config.minFrameRate = screenConfig.minFramerate;
        config.bitrate = screenConfig.bitrate;
        config.minBitrate = screenConfig.minBitrate;
        config.degradationPreference =  screenConfig.degradationPrefer != null ? screenConfig.degradationPrefer.ordinal() : 0;
        return config;
    }

    /**
     * Null input gives a default source object. Otherwise the type, color, source and blur_degree
     * are copied as they are.
     */
    public static LiteSDKVirtualBackgroundSource getLiteVirtualBackgroundSource(NERtcVirtualBackgroundSource source) {
        LiteSDKVirtualBackgroundSource result = new LiteSDKVirtualBackgroundSource();
        if (null == source) {
            return result;
        }
        result.backgroundSourceType = source.backgroundSourceType;
        result.color = source.color;
        result.source = source.source;
        result.blur_degree = source.blur_degree;
        return result;
    }

    /**
     * Copies an encoded video frame. A null codecType becomes 3 and a null frameType becomes 1.
     * Otherwise each enum's intValue is used. The nalData and nalLengths arrays are assigned by
     * reference, so they are shared with the caller.
     */
    public static LiteSDKVideoEncodedFrame getLiteVideoEncodedFrame(NERtcVideoEncodedFrame encodedFrame) {
        LiteSDKVideoEncodedFrame frame = new LiteSDKVideoEncodedFrame();
        frame.codecType = encodedFrame.codecType == null ? 3 : encodedFrame.codecType.intValue;
        frame.frameType = encodedFrame.frameType == null ? 1 : encodedFrame.frameType.intValue;
        frame.nalData = encodedFrame.nalData;
        frame.nalLengths = encodedFrame.nalLengths;
        frame.timestampUs = encodedFrame.timestampUs;
        frame.height = encodedFrame.height;
        frame.width = encodedFrame.width;
        return frame;
    }

    /**
     * A non-null format passes its channels, sample rate and operation mode through. A null format
     * does not fail. It returns an object whose only change is reset set to true, with the other
     * fields left at their defaults.
     */
    public static LiteSDKAudioFrameRequestFormat getLiteAudioFrameRequestFormat(NERtcAudioFrameRequestFormat format) {
        LiteSDKAudioFrameRequestFormat liteFormat = new LiteSDKAudioFrameRequestFormat();
        if (null != format) {
            liteFormat.channels = format.getChannels();
            liteFormat.sampleRate = format.getSampleRate();
            liteFormat.mode = format.getOpMode();
        } else {
            liteFormat.reset = true;
        }
        return liteFormat;
    }

}
