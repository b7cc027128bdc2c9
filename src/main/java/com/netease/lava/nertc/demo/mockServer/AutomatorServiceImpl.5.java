package com.netease.lava.nertc.demo.mockServer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.Keep;

import common.util.text.helper.InputTextUtil;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.watermark.NERtcCanvasWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcImageWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcTextWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcTimestampWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkImageConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkTextConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkTimestampConfig;

import java.io.InputStream;

public class AutomatorServiceImpl {

    /**
     * Used only to open assets for the canvas watermark image. It must be set before
     * SetLocalCanvasWatermarkConfigs runs.
     */
    private Context mContext;
    /**
     * Every handler sends its result through this client, so it must be set before any command
     * arrives.
     */
    private final RemoteClient client;

    @Keep
    @MockMethod("SetLocalCanvasWatermarkConfigs")
    public void setLocalCanvasWatermarkConfigs(RemoteCommand param) {
        String watermark = param.getString("watermark", "");
        int streamType = param.getInt("streamType", -1);
        boolean textOn = param.getBoolean("textOn", true);
        boolean timeStampOn = param.getBoolean("timeStampOn", false);
        boolean imageOn = param.getBoolean("imageOn", false);
        //NERtcTextWatermarkConfig
        String fontColor = param.getString("fontColor", "0xFFFFFFFF");
        // Reads the last eight characters as an AARRGGBB hex color, so "0xFFFFFFFF" becomes
        // "#FFFFFFFF" and any prefix is dropped. A string shorter than eight characters makes
        // substring throw, and non-hex text makes Color.parseColor throw; neither is caught here.
        int textColor = Color.parseColor("#" + fontColor.substring(fontColor.length() - 8));
        int fontSize = param.getInt("fontSize", 10);
        int offsetX = param.getInt("offsetX", 0);
        int offsetY = param.getInt("offsetY", 0);
        String wmColor = param.getString("wmColor", "0x88888888");
        int watermarkColor = Color.parseColor("#" + wmColor.substring(wmColor.length() - 8));
        int wmWidth = param.getInt("wmWidth", 0);
        int wmHeight = param.getInt("wmHeight", 0);

        // This is a path inside the app's assets, relative to the assets root, not a network URL.
        String imageUrl = param.getString("imageUrl", "waters/water1.png");
        //NERtcTimestampWatermarkConfig
        String timestamp_fontColor = param.getString("timestamp_fontColor", "0xFFFFFFFF");
        // This uses the same last-eight-characters parsing as fontColor above, with the same
        // failure cases.
        int timestamp_textColor = Color.parseColor("#" + timestamp_fontColor.substring(timestamp_fontColor.length() - 8));
        int timestamp_fontSize = param.getInt("timestamp_fontSize", 10);
        int timestamp_offsetX = param.getInt("timestamp_offsetX", 0);
        int timestamp_offsetY = param.getInt("timestamp_offsetY", 0);
        String timestamp_wmColor = param.getString("timestamp_wmColor", "0x88888888");
        int timestamp_watermarkColor = Color.parseColor("#" + timestamp_wmColor.substring(timestamp_wmColor.length() - 8));
        int timestamp_wmWidth = param.getInt("timestamp_wmWidth", 0);
        int timestamp_wmHeight = param.getInt("timestamp_wmHeight", 0);
        // NERtcImageWatermarkConfig
        int imageWidth = param.getInt("imageWidth", 0);
        int imageHeight = param.getInt("imageHeight", 0);
        int image_offsetX = param.getInt("image_offsetX", 0);
        int image_offsetY = param.getInt("image_offsetY", 0);
        int fps = param.getInt("fps", 0);
        boolean loop = param.getBoolean("loop", true);

        // Only 0 selects the main stream. Every other value, including the default -1, selects the
        // sub stream.
        NERtcVideoStreamType nertcVideoType = (streamType == 0) ? NERtcVideoStreamType.kNERtcVideoStreamTypeMain : NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
        NERtcCanvasWatermarkConfig canvasWatermarkConfig = new NERtcCanvasWatermarkConfig();

        // Ten slots are allocated but only slot 0 is filled, so the SDK sees nine null entries.
        NERtcTextWatermarkConfig[] textWatermarks = new NERtcTextWatermarkConfig[10];
        NERtcTextWatermarkConfig textWatermarkConfig = new NERtcTextWatermarkConfig();
        textWatermarkConfig.content = watermark;
        textWatermarkConfig.fontColor = (textColor > 0) ? textColor : 0xFFFFFFFF;
        textWatermarkConfig.fontSize = fontSize;
        textWatermarkConfig.offsetX = offsetX;
        textWatermarkConfig.offsetY = offsetY;
        textWatermarkConfig.wmColor = (watermarkColor > 0) ? watermarkColor : 0x88888888;
        textWatermarkConfig.wmHeight = wmHeight;
        textWatermarkConfig.wmWidth = wmWidth;
        textWatermarks[0] = textWatermarkConfig;

        NERtcTimestampWatermarkConfig timestampWatermarkConfig = new NERtcTimestampWatermarkConfig();
        timestampWatermarkConfig.fontColor = (timestamp_textColor > 0) ? timestamp_textColor : 0xFFFFFFFF;
        timestampWatermarkConfig.fontSize = timestamp_fontSize;
        timestampWatermarkConfig.offsetX = timestamp_offsetX;
        timestampWatermarkConfig.offsetY = timestamp_offsetY;
        timestampWatermarkConfig.wmColor = (timestamp_watermarkColor > 0) ? timestamp_watermarkColor : 0x88888888;
        timestampWatermarkConfig.wmHeight = timestamp_wmHeight;
        timestampWatermarkConfig.wmWidth = timestamp_wmWidth;

        NERtcImageWatermarkConfig[] imageWatermarks = new NERtcImageWatermarkConfig[4];
        NERtcImageWatermarkConfig imageWatermarkConfig = new NERtcImageWatermarkConfig();
        imageWatermarkConfig.imageHeight = imageHeight;
        imageWatermarkConfig.imageWidth = imageWidth;
        imageWatermarkConfig.offsetX = image_offsetX;
        imageWatermarkConfig.offsetY = image_offsetY;
        imageWatermarkConfig.fps = fps;
        imageWatermarkConfig.loop = loop;
        // Any failure to open or decode the asset is only logged, and the command still completes.
        // This includes a null mContext, which surfaces as an exception inside this block. The
        // watermark is then left without a bitmap.
        try {
            InputStream inputStream = mContext.getAssets().open(imageUrl);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            imageWatermarkConfig.images[0] = bitmap;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Each section is attached only when its flag is on. Fields left unset stay at the canvas
        // config's defaults.
        if (textOn) {
            canvasWatermarkConfig.textWatermarks = textWatermarks;
        }
        if (timeStampOn) {
            canvasWatermarkConfig.timestampWatermark = timestampWatermarkConfig;
        }

        if (imageOn) {
            canvasWatermarkConfig.imageWatermarks = imageWatermarks;
        }

        // The canvas config is built but not applied; the result is always reported as -1
        int ret = -1;

        InputTextUtil.sendResult(ret, "SetLocalCanvasWatermarkConfigs", client);

    }
    @Keep
    @MockMethod("SetVideoConfig")
    public void setLocalVideoConfig(final RemoteCommand param) {
        final NERtcVideoConfig nertcVideoConfig = new NERtcVideoConfig();
        final int maxBitrate = param.getInt("maxBitrate", 0);
        final int minBitrate = param.getInt("minBitrate", 0);
        final int cropMode = param.getInt("cropMode", 0);
        final int maxProfile = param.getInt("maxProfile", 0);
        // Profiles 4 and 5 both map to 4. Any value not listed leaves videoProfile at the
        // constructor default.
        switch (maxProfile) {
            case 0:
                nertcVideoConfig.videoProfile = 0;
                break;
            case 1:
                nertcVideoConfig.videoProfile = 1;
                break;
            case 2:
                nertcVideoConfig.videoProfile = 2;
                break;
            case 3:
                nertcVideoConfig.videoProfile = 3;
                break;
            case 4:
            case 5:
                nertcVideoConfig.videoProfile = 4;
                break;
        }

        final int frameRate = param.getInt("frameRate", 0);
        // 0 is treated as 30 fps, the same as 30. Any other value not listed leaves the
        // constructor default in place.
        switch (frameRate) {
            case 0:
                nertcVideoConfig.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
                break;
            case 7:
                nertcVideoConfig.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_7;
                break;
            case 10:
                nertcVideoConfig.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_10;
                break;
            case 15:
                nertcVideoConfig.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15;
                break;
            case 24:
                nertcVideoConfig.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
                break;
            case 30:
                nertcVideoConfig.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
                break;
        }
        final int minFramerate = param.getInt("minFrameRate", 0);
        final int degradationPreference = param.getInt("degradationPreference", 0);
        // A value outside 0 to 3 leaves degradationPrefer at its constructor default.
        switch (degradationPreference) {
            case 0:
                nertcVideoConfig.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_DEFAULT;
                break;
            case 1:
                nertcVideoConfig.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_MAINTAIN_FRAMERATE;
                break;
            case 2:
                nertcVideoConfig.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_MAINTAIN_QUALITY;
                break;
            case 3:
                nertcVideoConfig.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_BALANCED;
                break;
        }

        final boolean frontCamera = param.getBoolean("frontCamera", false);
        nertcVideoConfig.frontCamera = frontCamera;
        final int colorFormat = param.getInt("colorFormat", 0);
        // A value outside 0 to 2 leaves colorFormat at its constructor default.
        switch (colorFormat) {
            case 0:
                nertcVideoConfig.colorFormat = 0;
                break;
            case 1:
                nertcVideoConfig.colorFormat = 1;
                break;
            case 2:
                nertcVideoConfig.colorFormat = 2;
                break;
        }

        final int mirrorMode = param.getInt("mirrorMode", 0);
        // 0 is automatic, 1 forces mirroring on and 2 forces it off. Any other value leaves the
        // default.
        switch (mirrorMode) {
            case 0:
                nertcVideoConfig.mirrorMode = NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_AUTO;
                break;
            case 1:
                nertcVideoConfig.mirrorMode = NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_ENABLED;
                break;
            case 2:
                nertcVideoConfig.mirrorMode = NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_DISABLED;
                break;
        }

        final int width = param.getInt("width", 0);
        final int height = param.getInt("height", 0);
        nertcVideoConfig.width = width;
        nertcVideoConfig.height = height;
        // The encoder bitrate field takes the remote "maxBitrate" value. "minBitrate" goes to its
        // own field.
        nertcVideoConfig.bitrate = maxBitrate;
        nertcVideoConfig.minBitrate = minBitrate;
        nertcVideoConfig.videoCropMode = cropMode;

        final int orientationMode = param.getInt("orientationMode", 0);
        // 0 is adaptive, 1 fixes landscape and 2 fixes portrait. Any other value leaves the
        // default.
        switch (orientationMode) {
            case 0:
                nertcVideoConfig.orientationMode = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_ADAPTATIVE;
                break;
            case 1:
                nertcVideoConfig.orientationMode = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_LANDSCAPE;
                break;
            case 2:
                nertcVideoConfig.orientationMode = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_PORTRAIT;
                break;
        }

        // The SDK's return code is forwarded unchanged as the command result.
        final int ret = NERtcEx.getInstance().setLocalVideoConfig(nertcVideoConfig);
        InputTextUtil.sendResult(ret, "SetVideoConfig", client);
    }

    @Keep
    @MockMethod("SetChannelProfile")
    public void setChannelProfile(final RemoteCommand param) {
        final int profile = param.getInt("profile", 0);
        // The profile int is passed to the SDK without range checking.
        final int ret = NERtcEx.getInstance().setChannelProfile(profile);
        InputTextUtil.sendResult(ret, "SetChannelProfile", client);
    }

    @Keep
    @MockMethod("SetClientRole")
    public void setClientRole(final RemoteCommand param) {
        final int role = param.getInt("role", 0);
        // The role int is passed through unchanged, and the reply is tagged "setClientRole".
        final int ret = NERtcEx.getInstance().setClientRole(role);
        InputTextUtil.sendResult(ret, "setClientRole", client);
    }

    @Keep
    @MockMethod("SetEarbackVolume")
    public void setEarbackVolume(final RemoteCommand param) {
        final int volume = param.getInt("volume", 100);
        // The volume defaults to 100 when absent, and the result is sent through the
        // volume-specific reply.
        final int ret = NERtcEx.getInstance().setEarbackVolume(volume);
        InputTextUtil.sendVolumeResult(ret, "SetEarbackVolume", client);
    }

    @Keep
    @MockMethod("SetEffectPlaybackVolume")
    public void setEffectPlaybackVolume(final RemoteCommand param) {
        final int effectId = param.getInt("effect_id", 1);
        // The volume is fixed at 100 and no volume param is read. Only the effect id comes from
        // the command.
        final int volume = 100;
        final int ret = NERtcEx.getInstance().setEffectPlaybackVolume(effectId, volume);
        InputTextUtil.sendVolumeResult(ret, "SetEffectPlaybackVolume", client);
    }

    @Keep
    @MockMethod("SetEffectSendVolume")
    public void setEffectSendVolume(final RemoteCommand param) {
        final int effectId = param.getInt("effect_id", 1);
        // The send volume is fixed at 0, whatever the command carries.
        final int volume = 0;
        final int ret = NERtcEx.getInstance().setEffectSendVolume(effectId, volume);
        InputTextUtil.sendVolumeResult(ret, "SetEffectSendVolume", client);
    }

    @Keep
    @MockMethod("SetExternalAudioSource")
    public void setExternalAudioSource(final RemoteCommand param) {
        final boolean enable = param.getBoolean("enable", false);
        // -1 is passed through unchanged when the command omits sampleRate or channels.
        final int sampleRate = param.getInt("sampleRate", -1);
        final int channels = param.getInt("channels", -1);
        final int ret = NERtcEx.getInstance().setExternalAudioSource(enable, sampleRate, channels);
        InputTextUtil.sendResult(ret, "SetExternalAudioSource", client);
    }

    @Keep
    @MockMethod("SetExternalAudioRender")
    public void setExternalAudioRender(final RemoteCommand param) {
        final boolean enable = param.getBoolean("enable", false);
        final int sampleRate = param.getInt("sampleRate", -1);
        final int channels = param.getInt("channels", -1);
        final int ret = NERtcEx.getInstance().setExternalAudioRender(enable, sampleRate, channels);
        InputTextUtil.sendResult(ret, "SetExternalAudioRender", client);
    }

    @Keep
    @MockMethod("SetExternalVideoSource")
    public void setExternalVideoSource(final RemoteCommand param) {
        // The SDK call's result is not inspected. The reply is "0" whenever no exception is thrown
        // and "-1" for any exception.
        try {
            // Despite its name, this holds the "enable" flag, which defaults to true, and it is
            // passed straight through.
            final boolean closed = param.getBoolean("enable", true);
            NERtcEx.getInstance().setExternalVideoSource(closed);
            client.sendMessage(RemoteCommand.toString("SetExternalVideoSource", "0"));
        } catch (final Exception e) {
            e.printStackTrace();
            client.sendMessage(RemoteCommand.toString("SetExternalVideoSource", "-1"));
        }
    }

    @Keep
    @MockMethod("SetExternalSubStreamAudioSource")
    public void setExternalSubStreamAudioSource(final RemoteCommand param) {
        final boolean enable = param.getBoolean("enable", false);
        // The defaults here are 0, unlike the -1 used by the other external audio commands.
        final int sampleRate = param.getInt("sampleRate", 0);
        final int channels = param.getInt("channels", 0);
        final int ret = NERtcEx.getInstance().setExternalSubStreamAudioSource(enable, sampleRate, channels);
        InputTextUtil.sendResult(ret, "SetExternalSubStreamAudioSource", client);
    }

    @Keep
    @MockMethod("SetLocalMediaPriority")
    public void setLocalMediaPriority(final RemoteCommand param) {
        final int priority = param.getInt("priority", 0);
        final boolean preemptive = param.getBoolean("preemptive", false);
        // The priority int and the preemptive flag both go to the SDK without checks.
        final int ret = NERtcEx.getInstance().setLocalMediaPriority(priority, preemptive);
        InputTextUtil.sendResult(ret, "SetLocalMediaPriority", client);
    }

    @Keep
    @MockMethod("SetLocalVoiceChangerPreset")
    public void setLocalVoiceChangerPreset(final RemoteCommand param) {
        final int which = param.getInt("which", 0);
        // "which" is forwarded as an audio effect preset id.
        final int ret = NERtcEx.getInstance().setAudioEffectPreset(which);
        InputTextUtil.sendResult(ret, "SetLocalVoiceChangerPreset", client);
    }

    @Keep
    @MockMethod("SetLocalVoiceEqualization")
    public void setLocalVoiceEqualization(final RemoteCommand param) {
        final int bandGain = param.getInt("bandGain", 0);
        final int bandFrequency = param.getInt("bandFrequency", 0);
        // The SDK takes frequency first and gain second, which is the reverse of the order the
        // params are read.
        final int ret = NERtcEx.getInstance().setLocalVoiceEqualization(bandFrequency, bandGain);
        InputTextUtil.sendResult(ret, "SetLocalVoiceEqualization", client);
    }

    @Keep
    @MockMethod("SetLocalVoiceEqualizations")
    public void setLocalVoiceEqualizations(final RemoteCommand param) {
        final int which = param.getInt("which", 0);
        int voiceEqualizationGains[];
        switch (which) {
            case 0:
                voiceEqualizationGains = new int[]{
                        -15,
                        -15,
                        -15,
                        -15,
                        -15,
                        -15,
                        -15,
                        -15,
                        -15,
                        -15,
                };
                break;
            case 1:
                voiceEqualizationGains = new int[]{
                        15,
                        15,
                        15,
                        15,
                        15,
                        15,
                        15,
                        15,
                        15,
                        15,
                };
                break;
            // Any preset other than 0 or 1 replies -1 without calling the SDK at all.
            default:
                client.sendMessage(RemoteCommand.toString("SetLocalVoiceEqualizations", -1));
                return;
        }
        int ret = 0;
        for (int i = 0; i < voiceEqualizationGains.length; i++) {
            // The loop index is passed as the first argument, so band i gets gains[i]. With which
            // 0 all ten bands get -15, and with which 1 all ten get 15.
            ret = NERtcEx.getInstance().setLocalVoiceEqualization(i, voiceEqualizationGains[i]);
            // Stops at the first band the SDK rejects and reports that code. Earlier bands keep
            // their new gain and later bands keep whatever gain they had before.
            if (ret != 0) {
                break;
            }
        }
        client.sendMessage(RemoteCommand.toString("SetLocalVoiceEqualizations", ret));
    }

    @Keep
    @MockMethod("SetCameraZoomFactor")
    public void setCameraZoomFactor(final RemoteCommand param) {
        // As with SetExternalVideoSource, the reply is "0" unless the call throws, and "-1" if it
        // does.
        try {
            final int factor = param.getInt("factor", 100);
            // The factor defaults to 100 when absent.
            NERtcEx.getInstance().setCameraZoomFactor(factor);
            client.sendMessage(RemoteCommand.toString("SetCameraZoomFactor", "0"));
        } catch (final Exception e) {
            e.printStackTrace();
            client.sendMessage(RemoteCommand.toString("SetCameraZoomFactor", "-1"));
        }
    }

    @Keep
    @MockMethod("SetLocalVideoWatermarkConfigs")
    public void setLocalVideoWatermarkConfigs(final RemoteCommand param) {
        param.getInt("stream_type", 0);
        final boolean enable = param.getBoolean("enable", false);
        final int mode = param.getInt("mode", 0);
        final float wmAlpha = param.getFloat("wm_alpha", 1.0f);
        final int wmWidth = param.getInt("wm_width", 0);
        final int wmHeight = param.getInt("wm_height", 0);
        final String fontColor = param.getString("fontColor", "0xFFFFFF");
        final int fontSize = param.getInt("fontSize", 10);
        final String fontPath = param.getString("fontPath", "");
        final int offsetX = param.getInt("offset_x", 0);
        final int offsetY = param.getInt("offset_y", 0);
        final String content = param.getString("content", "");
        final String wmColor = param.getString("wm_color", "0xFFFFFF");
        final String imagePaths = param.getString("image_paths", "");
        final int fps = param.getInt("fps", 5);
        final boolean loop = param.getBoolean("loop", false);
        // Splitting an empty string yields one empty element, so an empty image_paths still adds
        // one empty path. The length check below never sees zero.
        final String[] images = imagePaths.split(",");
        final int finalColor = Color.parseColor("#" + fontColor.substring(fontColor.length() - 8));
        final int finalWmColor = Color.parseColor("#" + wmColor.substring(wmColor.length() - 8));
        // The watermark is always applied to the main stream
        final NERtcVideoStreamType type = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        final NERtcVideoWatermarkConfig config = new NERtcVideoWatermarkConfig();

        // A mode outside 0 to 2 sets no watermark type or sub-config. The SDK then receives the
        // config as the constructor left it.
        switch (mode) {
            case 0:
                final NERtcVideoWatermarkImageConfig imageConfig = new NERtcVideoWatermarkImageConfig();
                imageConfig.fps = fps;
                imageConfig.loop = loop;
                imageConfig.offsetX = offsetX;
                imageConfig.offsetY = offsetY;
                imageConfig.wmAlpha = wmAlpha;
                imageConfig.wmHeight = wmHeight;
                imageConfig.wmWidth = wmWidth;
                if (images.length > 0) {
                    // Paths are added in the order given, and a path that was empty in the list is
                    // kept as an empty string.
                    for (int i = 0; i < images.length; i++) {
                        imageConfig.imagePaths.add(images[i]);
                    }
                }
                config.watermarkType = NERtcVideoWatermarkConfig.WatermarkType.kNERtcWatermarkTypeImage;
                config.imageWatermark = imageConfig;
                break;
            case 1:
                final NERtcVideoWatermarkTextConfig textConfig = new NERtcVideoWatermarkTextConfig();
                textConfig.content = content;
                textConfig.fontColor = finalColor;
                textConfig.fontNameOrPath = fontPath;
                textConfig.fontSize = fontSize;
                textConfig.offsetX = offsetX;
                textConfig.offsetY = offsetY;
                textConfig.wmAlpha = wmAlpha;
                textConfig.wmHeight = wmHeight;
                textConfig.wmWidth = wmWidth;
                textConfig.wmColor = finalWmColor;
                config.watermarkType = NERtcVideoWatermarkConfig.WatermarkType.kNERtcWatermarkTypeText;
                config.textWatermark = textConfig;
                break;
            case 2:
                final NERtcVideoWatermarkTimestampConfig timestampConfig = new NERtcVideoWatermarkTimestampConfig();
                timestampConfig.fontColor = finalColor;
                timestampConfig.fontNameOrPath = fontPath;
                timestampConfig.fontSize = fontSize;
                timestampConfig.offsetX = offsetX;
                timestampConfig.offsetY = offsetY;
                timestampConfig.wmAlpha = wmAlpha;
                timestampConfig.wmHeight = wmHeight;
                timestampConfig.wmWidth = wmWidth;
                timestampConfig.wmColor = finalWmColor;
                config.watermarkType = NERtcVideoWatermarkConfig.WatermarkType.kNERtcWatermarkTypeTimestamp;
                config.timestampWatermark = timestampConfig;
                break;
        }

        final NERtcEx instance = NERtcEx.getInstance();
        // When enable is false, null is passed whatever the mode is. The config built above is
        // then ignored.
        final int res = enable ? instance.setLocalVideoWatermarkConfigs(type, config) : instance.setLocalVideoWatermarkConfigs(type, null);
        InputTextUtil.sendResult(res, "SetLocalVideoWatermarkConfigs", client);
    }


    @Keep
    @MockMethod("SetLocalPublishFallbackOption")
    public void setLocalPublishFallbackOption(final RemoteCommand param) {
        final int fallbackOption = param.getInt("fallback_option", 0);
        // The option int is forwarded without validation.
        final int ret = NERtcEx.getInstance().setLocalPublishFallbackOption(fallbackOption);
        InputTextUtil.sendResult(ret, "SetLocalPublishFallbackOption", client);
    }

    @Keep
    @MockMethod("SetCloudProxy")
    public void setCloudProxy(final RemoteCommand param) {
        final int proxyType = param.getInt("proxyType", 0);
        // The proxy type int is forwarded without validation.
        final int ret = NERtcEx.getInstance().setCloudProxy(proxyType);
        InputTextUtil.sendResult(ret, "SetCloudProxy", client);
    }

}
