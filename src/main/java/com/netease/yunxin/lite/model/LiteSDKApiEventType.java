/*
 * Holds string constants, one for each SDK call or callback, grouped by feature under comment
 * headers. Every interface field is implicitly public, static and final, and each one here is set
 * from a string literal, so it is a compile-time constant that the compiler copies into any class
 * that reads it; after changing a value, recompile those classes as well. The constant names
 * follow the pattern kLiteSDKAPI plus an area plus an action, while each value is a camelCase call
 * name. There are no methods, so the only contract is the exact text of each string.
 */
package com.netease.yunxin.lite.model;

public interface LiteSDKApiEventType
{
    String kLiteSDKAPITypeNone = "";


    /**
     * Callback
     */
    String kLiteSDKAPISetEngineCallback = "setNERtcCallback";
    /**
     * Renderer setters sit under the callback heading, and their values differ only by the side
     * they name, remote or local, so the two stay distinct strings.
     */
    String kLiteSDKAPISetRemoteExternalVideoRenderer = "setRemoteExternalVideoRenderer";
    String kLiteSDKAPISetLocalExternalVideoRenderer = "setLocalExternalVideoRenderer";


    /**
     * Initialization and Configuration
     */
    // Engine Setting
    String kLiteSDKAPIEngineCenterSetParameters = "setParameters";

    // Video
    String kLiteSDKAPIVideoEnableLocalStream = "enableLocalVideo";
    /**
     * In this group the constant name and its value can use different words, as
     * VideoEnableLocalStream holds enableLocalVideo, so find an entry by its value rather than by
     * guessing from its name.
     */
    String kLiteSDKAPIVideoMuteLocalStream = "muteLocalVideoStream";
    String kLiteSDKAPIVideoEnableDualStreamMode = "enableDualStreamMode";
    String kLiteSDKAPIVideoStartPreview = "startVideoPreview";
    String kLiteSDKAPIVideoStopPreview = "stopVideoPreview";
    String kLiteSDKAPIVideoSetupLocalCanvas = "setupLocalVideoCanvas";
    String kLiteSDKAPIVideoSetupRemoteCanvas = "setupRemoteVideoCanvas";
    String kLiteSDKAPIVideoSetupLocalSubstreamCanvas = "setupLocalSubStreamVideoCanvas";
    String kLiteSDKAPIVideoSetupRemoteSubstreamCanvas = "setupRemoteSubStreamVideoCanvas";
    String kLiteSDKAPIVideoSetExternalSource = "setExternalVideoSource";
    String kLiteSDKAPIVideoSetVideoCallback = "setVideoCallback";
    /**
     * The name says ScalingMode while the value says setScalingType; only the value is the string
     * text.
     */
    String kLiteSDKAPIVideoSetScalingMode = "setScalingType";
    String kLiteSDKAPIVideoSetLocalVideoConfig = "setLocalVideoConfig";
    String kLiteSDKAPIVideoSubscribeRemoteStream = "subscribeRemoteVideoStream";
    String kLiteSDKAPIVideoSubscribeRemoteSubstream = "subscribeRemoteSubStreamVideo";
    String kLiteSDKAPIVideoSetLocalWatermarkConfigs = "setLocalVideoWatermarkConfigs";
    String kLiteSDKAPIVideoSetCameraCaptureConfig = "setCameraCaptureConfig";

    /**
     * There are two camera switch entries, a plain one and one whose value ends in WithPosition,
     * with distinct values, so the two calls can be told apart.
     */
    String kLiteSDKAPIVideoDeviceSwitchCamera = "switchCamera";
    String kLiteSDKAPIVideoDeviceSwitchCameraWithPosition = "switchCameraWithPosition";
    String kLiteSDKAPIVideoDeviceSetCameraZoomFactor = "setCameraZoomFactor";
    String kLiteSDKAPIVideoDeviceSetCameraFocusPosition = "setCameraFocusPosition";
    String kLiteSDKAPIVideoDeviceSetCameraExposurePosition = "setCameraExposurePosition";
    String kLiteSDKAPIVideoDeviceSetCameraTorchOn = "setCameraTorchOn";

    /**
     * Correction has separate config and enable entries, so setting a correction config and
     * switching correction on are recorded as two calls.
     */
    String kLiteSDKAPIVideoSetCorrectionConfig = "setVideoCorrectionConfig";
    String kLiteSDKAPIVideoEnableCorrection = "enableVideoCorrection";
    String kLiteSDKAPIVideoEnableVirtualBackground = "enableVirtualBackground";
    String kLiteSDKAPIVideoEnableSuperResolution = "enableSuperResolution";
    /**
     * Beauty entries pair add and remove for filter, sticker and makeup, alongside enable, start,
     * stop and set effect; template has only an add entry, with no matching remove.
     */
    String kLiteSDKAPIVideoBeautyEnable = "enableBeauty";
    String kLiteSDKAPIVideoBeautyStart = "startBeauty";
    String kLiteSDKAPIVideoBeautyStop = "stopBeauty";
    String kLiteSDKAPIVideoBeautySetEffect = "setBeautyEffect";
    String kLiteSDKAPIVideoBeautyRemoveFilter = "removeBeautyFilter";
    String kLiteSDKAPIVideoBeautyAddFilter = "addBeautyFilter";
    String kLiteSDKAPIVideoBeautyRemoveSticker = "removeBeautySticker";
    String kLiteSDKAPIVideoBeautyAddSticker = "addBeautySticker";
    String kLiteSDKAPIVideoBeautyRemoveMakeup = "removeBeautyMakeup";
    String kLiteSDKAPIVideoBeautyAddMakeup = "addBeautyMakeup";
    String kLiteSDKAPIVideoBeautyAddTemplate = "addBeautyTemplate";

    // Audio
    String kLiteSDKAPIAudioEarbackEnable = "enableEarback";
    /**
     * Earback has an enable entry and a separate volume entry, so its volume is set apart from
     * switching it on.
     */
    String kLiteSDKAPIAudioEarbackSetVolume = "setEarbackVolume";
    String kLiteSDKAPIAudioEnableLocalStream = "enableLocalAudio";
    String kLiteSDKAPIAudioMuteLocalStream = "muteLocalAudioStream";
    String kLiteSDKAPIAudioEnableVolumeIndication = "enableAudioVolumeIndication";
    String kLiteSDKAPIAudioEnableLocalSubstream = "enableLocalSubStreamAudio";
    String kLiteSDKAPIAudioMuteLocalSubstream = "muteLocalSubStreamAudio";
    String kLiteSDKAPIAudioSetFocusMode = "setAudioFocusMode";
    String kLiteSDKAPIAudioSetAudioSessionOperationRestriction = "setAudioSessionOperationRestriction";
    /**
     * Remote audio subscription has entries for one stream, for all remote streams, for the
     * substream and for a high-priority stream; the whitelist constant's value is
     * setAudioSubscribeOnlyBy.
     */
    String kLiteSDKAPIAudioSubscribeRemoteStream = "subscribeRemoteAudioStream";
    String kLiteSDKAPIAudioSubscribeAllRemoteStream = "subscribeAllRemoteAudioStream";
    String kLiteSDKAPIAudioSetHighPriorityRemoteStream = "setRemoteHighPriorityAudioStream";
    String kLiteSDKAPIAudioSubscribeRemoteSubstream = "subscribeRemoteSubStreamAudio";
    String kLiteSDKAPIAudioSetAllowSubscribeMyAudioWhitelist = "setAudioSubscribeOnlyBy";
    String kLiteSDKAPIAudioStartPlayoutTest = "startPlayoutTest";
    String kLiteSDKAPIAudioStopPlayoutTest = "stopPlayoutTest";
    String kLiteSDKAPIAudioStartRecordTest = "startAudioRecordTest";
    String kLiteSDKAPIAudioStopRecordTest = "startAudioRecordTest";
    String kLiteSDKAPIAudioStartLoopbackTest = "startLoopbackTest";
    String kLiteSDKAPIAudioStopLoopbackTest = "startLoopbackTest";
    String kLiteSDKAPIAudioStartDump = "startAudioDump";
    String kLiteSDKAPIAudioStopDump = "stopAudioDump";
    /**
     * External audio has three entries: a main source, a render, and a substream source.
     */
    String kLiteSDKAPIAudioSetExternalSource = "setExternalAudioSource";
    String kLiteSDKAPIAudioSetExternalRender = "setExternalAudioRender";
    String kLiteSDKAPIAudioSetExternalSubstreamSource = "setExternalSubStreamAudioSource";

    /**
     * There are four volume adjustments, covering recording, overall playback, one user's
     * playback, and loopback recording.
     */
    String kLiteSDKAPIAudioAdjustRecordSignalVolume = "adjustAudioRecordSignalVolume";
    String kLiteSDKAPIAudioAdjustPlaybackSignalVolume = "adjustAudioPlaybackSignalVolume";
    String kLiteSDKAPIAudioAdjustUserPlaybackSignalVolume = "adjustUserPlaybackSignalVolume";
    String kLiteSDKAPIAudioAdjustLoopbackRecordingSignalVolume = "adjustLoopbackRecordingSignalVolume";
    
    /**
     * Three frame-parameter entries, for playback, recording and mixed audio, come before the
     * frame observer setter.
     */
    String kLiteSDKAPIAudioSetPlaybackFrameParameters = "setPlaybackAudioFrameParameters";
    String kLiteSDKAPIAudioSetRecordingFrameParameters = "setRecordingAudioFrameParameters";
    String kLiteSDKAPIAudioSetMixedFrameParameters = "setMixedAudioFrameParameters";
    String kLiteSDKAPIAudioSetFrameObserver = "setAudioFrameObserver";

    String kLiteSDKAPIAudioSetProfile = "setAudioProfile";


    /**
     * Effects pair a single variant with an all variant for stop, pause and resume, while play has
     * only the single form.
     */
    String kLiteSDKAPIAudioEnableLoopbackRecording = "enableLoopbackRecording";
    String kLiteSDKAPIAudioEffectStop = "stopEffect";
    String kLiteSDKAPIAudioEffectStopAll = "stopAllEffects";
    String kLiteSDKAPIAudioEffectPlay = "playEffect";
    String kLiteSDKAPIAudioEffectPause = "pauseEffect";
    String kLiteSDKAPIAudioEffectPauseAll = "pauseAllEffects";
    String kLiteSDKAPIAudioEffectResume = "resumeEffect";
    String kLiteSDKAPIAudioEffectResumeAll = "resumeAllEffects";

    /**
     * getSpeakerphoneOn is the only entry in the audio device group that reads state; the other
     * three set it.
     */
    String kLiteSDKAPIAudioDeviceSetPlayoutMute = "setPlayoutDeviceMute";
    String kLiteSDKAPIAudioDeviceSetRecordMute = "setRecordDeviceMute";
    String kLiteSDKAPIAudioDeviceSetSpeakerphoneOn = "setSpeakerphoneOn";
    String kLiteSDKAPIAudioDeviceGetSpeakerphoneOn = "getSpeakerphoneOn";


    /**
     * Audio mixing covers start, stop, pause and resume, the same four actions as the screen
     * capture group at the end.
     */
    String kLiteSDKAPIAudioMixingStart = "startAudioMixing";
    String kLiteSDKAPIAudioMixingStop = "stopAudioMixing";
    String kLiteSDKAPIAudioMixingPause = "pauseAudioMixing";
    String kLiteSDKAPIAudioMixingResume = "resumeAudioMixing";

    /**
     * Audio recording has just a start entry and a stop entry.
     */
    String kLiteSDKAPIAudioStartRecording = "startAudioRecording";
    String kLiteSDKAPIAudioStopRecording = "stopAudioRecording";

    // Data
    String kLiteSDKAPIDataEnableLocalStream = "enableLocalData";
    /**
     * Data has a local enable entry and a remote subscribe entry, the same pattern used for local
     * and remote media above.
     */
    String kLiteSDKAPIDataSubscribeRemoteStream = "subscribeRemoteData";

    // Engine
     String kLiteSDKAPIEngineInitialize = "init";
    /**
     * Join and leave follow init in the engine group; their values are the plain call names
     * joinChannel and leaveChannel.
     */
    String kLiteSDKAPIEngineJoinChannel = "joinChannel";
    String kLiteSDKAPIEngineLeaveChannel = "leaveChannel";

    // Probe Test
    String kLiteSDKAPIProbeTestStart = "startLastmileProbeTest";
    /**
     * The probe test stop entry pairs with the start entry above it and has its own value.
     */
    String kLiteSDKAPIProbeTestStop = "stopLastmileProbeTest";

    // Live Stream
     String kLiteSDKAPILiveStreamAddTask = "addLiveStreamTask";
     /**
      * Live stream tasks have add, update and remove entries, one for each step of a task's life.
      */
     String kLiteSDKAPILiveStreamUpdateTask = "updateLiveStreamTask";
     String kLiteSDKAPILiveStreamRemoveTask = "removeLiveStreamTask";

    // Media Relay
     String kLiteSDKAPIMediaRelayStart = "startChannelMediaRelay";
     /**
      * Media relay has start, update and stop entries, so changing a running relay is a separate
      * call from starting it.
      */
     String kLiteSDKAPIMediaRelayUpdate = "updateChannelMediaRelay";
     String kLiteSDKAPIMediaRelayStop = "stopChannelMediaRelay";

    // Common
     String kLiteSDKAPICommonEnableMediaPublish = "enableMediaPub";
     /**
      * This value is shortened to enableMediaPub and does not spell out the constant's name.
      */
     String kLiteSDKAPICommonSwitchChannel = "switchChannel";
     String kLiteSDKAPICommonSetChannelProfile = "setChannelProfile";
     String kLiteSDKAPICommonUpdatePermissionKey = "updatePermissionKey";
     String kLiteSDKAPICommonSetClientRole = "setClientRole";
     String kLiteSDKAPICommonEnableEncryption = "enableEncryption";

    /**
     * reportApiEvent is listed among the common entries.
     */
    String kLiteSDKAPICommonGetNtpTimeOffset = "getNtpTimeOffset";
    String kLiteSDKAPICommonReportApiEvent = "reportApiEvent";
    String kLiteSDKAPICommonUploadSdkInfo = "uploadSdkInfo";

    /**
     * Publishing and subscribing each have their own fallback option entry, listed next to media
     * priority, cloud proxy and stream alignment.
     */
    String kLiteSDKAPICommonSetLocalMediaPriority = "setLocalMediaPriority";
    String kLiteSDKAPICommonSetCloudProxy = "setCloudProxy";
    String kLiteSDKAPICommonSetLocalPubFallbackOption = "setLocalPubFallbackOption";
    String kLiteSDKAPICommonSetRemoteSubFallbackOption = "setRemoteSubFallbackOption";
    String kLiteSDKAPICommonSetStreamAlignmentProperty = "setStreamAlignmentProperty";

    // Private API
    String kLiteLinkSDKAPIDirectCallInitialize = "setUpEngineWithContextInLinkEngine";
    /**
     * Two of these constants use the prefix kLiteLinkSDKAPI rather than kLiteSDKAPI, and so does
     * the one before them; executePrivateApi keeps the kLiteSDKAPICommon prefix.
     */
    String kLiteLinkSDKAPIDirectCallHangUp = "directCallHangupCall";
    String kLiteLinkSDKAPIDirectCallStart = "directCallStartCallWithParam";
    String kLiteSDKAPICommonExecutePrivateApi = "executePrivateApi";

    // VoiceProcess
    String kLiteSDKAPIVoiceProcessSetVoiceBeautifierPreset = "setVoiceBeautifierPreset";
    /**
     * Voice processing has two preset entries, for beautifier and effect, and three for fine
     * settings: pitch, equalization and reverb.
     */
    String kLiteSDKAPIVoiceProcessSetAudioEffectPreset = "setAudioEffectPreset";
    String kLiteSDKAPIVoiceProcessSetLocalVoicePitch = "setLocalVoicePitch";
    String kLiteSDKAPIVoiceProcessSetLocalVoiceEqualization = "setLocalVoiceEqualization";
    String kLiteSDKAPIVoiceProcessSetLocalVoiceReverbParam = "setLocalVoiceReverbParam";

    //CallBack
    String kLiteSDKCallbackAPIOnJoin = "OnJoin";
    /**
     * Callback values begin with an uppercase O, unlike the lowercase call names above, so the two
     * sets can never hold equal strings.
     */
    String kLiteSDKCallbackAPIOnAudioHasHowling = "OnAudioHasHowling";
    String kLiteSDKCallbackAPIOnAudioDeviceStateChanged = "OnAudioDeviceStateChanged";
    String kLiteSDKCallbackAPIOnVideoDeviceStateChanged = "OnVideoDeviceStateChanged";

    String kLiteSDKCallbackAPIOnChannelStateChanged = "OnChannelStateChanged";

    // mediaStats;
    String kLiteSDKAPIMediaStatsAddObserver = "addMediaStatsObserver";
    /**
     * Media stats observers have add, remove and a clear-all entry whose name and value are
     * spelled clearup.
     */
    String kLiteSDKAPIMediaStatsRemoveObserver = "removeMediaStatsObserver";
    String kLiteSDKAPIMediaStatsClearupObserver = "clearupMediaStatsObserver";

    // screenCapture
    String kLiteSDKAPIScreenCaptureStart = "startScreenCapture";
    /**
     * Screen capture covers start, stop, pause and resume, the same four actions as audio mixing.
     */
    String kLiteSDKAPIScreenCaptureStop = "stopScreenCapture";
    String kLiteSDKAPIScreenCapturePause = "pauseScreenCapture";
    String kLiteSDKAPIScreenCaptureResume = "resumeScreenCapture";
}
