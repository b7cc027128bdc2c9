/*
 * Lists the string keys for engine settings, each a dotted path that begins with sdk. and is
 * mostly lowercase. As interface fields they are implicitly public static final compile-time
 * constants, copied into any class that reads them, so a changed key means rebuilding those
 * classes. The path groups keys by area: audio processing, codec and camera choices, subscription,
 * recording, and an sdk.private.api branch.
 */
package com.netease.yunxin.lite.model;

public interface LiteSDKEngineSetting {
    String kLiteSDKSettingAudioEnableBluetoothSCO = "sdk.audio.enable.bluetooth.sco";

    /**
     * This key shares the sdk.private.api prefix with the scenario and channel-info keys at the
     * end, which sets them apart from ordinary settings.
     */
    String kLiteSDKSettingApiResetAudioSession = "sdk.private.api.reset.audio.session";
    String kLiteSDKSettingSetForwardServer = "sdk.set.forward.server";
    String kLiteSDKSettingSetAudioCodecBitrate = "sdk.audio.codec.bitrate";
    String kLiteSDKSettingSetCameraType = "sdk.set.camera.type";
    String kLiteSDKSettingPreferH265 = "sdk.prefer.h265";
    String kLiteSDKSettingPreferMetalRender = "sdk.prefer.metal.render";
    /**
     * Encode and decode preferences are separate keys, so each direction is set on its own.
     */
    String kLiteSDKSettingPreferEncodeMode = "sdk.prefer.encode.mode";
    String kLiteSDKSettingPreferDecodeMode = "sdk.prefer.decode.mode";
    String kLiteSDKSettingPreferNevc = "sdk.prefer.nevc";
    String kLiteSDKSettingEnableEncryptMedia = "sdk.enable.encrypt.media";
    String kLiteSDKSettingEnableEncryptLog = "sdk.enable.encrypt.log";
    String kLiteSDKSettingEnableAudioMix = "sdk.enable.audio.mix";
    String kLiteSDKSettingEnableDebugEnvironment = "sdk.enable.debug.environment";

    String kLiteSDKSettingSetVP8Mode = "sdk.set.vp8.mode";
    String kLiteSDKSettingAutoSubscribeVideo = "sdk.auto.subscribe.video";
    String kLiteSDKSettingPublishVideoMode = "sdk.publish.video.mode";

    String kLiteSDKSettingEnableVideoCaptureObserver = "sdk.enable.video.capture.observer";
    /**
     * Each audio processing stage, AEC, AGC, NS, AI NS and low-level AEC, has its own enable key.
     */
    String kLiteSDKSettingEnableAec = "sdk.enable.aec";
    String kLiteSDKSettingEnableAgc = "sdk.enable.agc";
    String kLiteSDKSettingEnableNs = "sdk.enable.ns";
    String kLiteSDKSettingEnableAudioAINS = "sdk.enable.audio.ains";
    String kLiteSDKSettingEnableLowLevelAec = "sdk.enable.lowlevel.aec";
    String kLiteSDKSettingMirrorWithFrontCamera = "sdk.mirror.with.front.camera";
    String kLiteSDKSettingStartVideoWithBackCamera = "sdk.start.video.with.back.camera";
    /**
     * Unlike every other key, this value contains an uppercase letter, in Mode, so keep that exact
     * spelling wherever the key is written.
     */
    String kLiteSDKSettingEnable1V1Mode = "sdk.enable.1v1.Mode";
    String kLiteSDKSettingEnablePushSelfStream = "sdk.enable.push.self.stream";

    String kLiteSDKSettingDisableSoftwareAecOnHeadset = "sdk.disable.software.aec.on.headset";
    String kLiteSDKSettingDisableVideoDecoder = "sdk.disable.video.decoder";
    String kLiteSDKSettingDisableOverrideSpeakerOnReceiver = "sdk.disable.override.speaker.on.receiver";
    String kLiteSDKSettingEnableAudioMixingPubStandalone = "sdk.enable.audio.mixing.pub.standalone";
    String kLiteSDKSettingSetAudioDeviceAutoSelectType = "sdk.set.audio.device.auto.select.type";
    String kLiteSDKSettingSetSignalProxyServer = "sdk.set.signal.proxy.server";
    String kLiteSDKSettingSetTuneServer = "sdk.set.tune.server";

    String kLiteSDKSettingSetLogLevel = "sdk.set.log.level";
    /**
     * Recording has a type key and enable keys for audio and host here, with the video enable key
     * in the next group.
     */
    String kLiteSDKSettingSetRecordType = "sdk.set.record.type";
    String kLiteSDKSettingEnableRecordAudio = "sdk.enable.record.audio";
    String kLiteSDKSettingEnableRecordHost = "sdk.enable.record.host";

    String kLiteSDKSettingSetExtraInfo = "sdk.set.extra.info";
    /**
     * Auto-subscribe keys cover audio and data here and video in an earlier group, so each media
     * type is switched on its own.
     */
    String kLiteSDKSettingAutoSubscribeAudio = "sdk.auto.subscribe.audio";
    String kLiteSDKSettingAutoSubscribeData = "sdk.auto.subscribe.data";
    String kLiteSDKSettingEnableRecordVideo = "sdk.enable.record.video";

    String kLiteSDKSettingEnableReportVolumeWithMute = "sdk.enable.report.volume.with.mute";
    String kLiteSDKSettingEnableEarphone = "sdk.enable.earphone";

    String kLiteSDKSettingApiSetChannelScenarioType = "sdk.private.api.new.channel.scenario.type";
    /**
     * Channel info has keys for request, response and custom data, plus one that turns the lookup
     * off.
     */
    String kLiteSDKSettingApiGetChannelInfoRequest = "sdk.private.api.get.channel.info.request";
    String kLiteSDKSettingApiGetChannelInfoResponse = "sdk.private.api.get.channel.info.response";
    String kLiteSDKSettingApiGetChannelInfoCustomData = "sdk.private.api.get.channel.info.custom.data";
    String kLiteSDKSettingApiDisableGetChannelInfo = "sdk.private.api.disable.get.channel.info";


}
