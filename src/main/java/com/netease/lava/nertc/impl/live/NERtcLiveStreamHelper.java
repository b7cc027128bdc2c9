/*
 * Converts an NERtcLiveStreamTaskInfo into a new LiteSDKLiveStreamTaskInfo by copying fields and
 * mapping each NERtc enum value to its LiteSDK counterpart. Layout, background images, per-user
 * transcoding entries and config are each copied only when the source has them, and the input
 * object is only read. A null input or a null liveMode makes the method log an error and return
 * null, so callers must check the result before passing it on.
 */
package com.netease.lava.nertc.impl.live;

import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.model.live.LiteSDKLiveConfig;
import com.netease.yunxin.lite.model.live.LiteSDKLiveStreamImageInfo;
import com.netease.yunxin.lite.model.live.LiteSDKLiveStreamLayout;
import com.netease.yunxin.lite.model.live.LiteSDKLiveStreamTaskInfo;
import com.netease.yunxin.lite.model.live.LiteSDKLiveStreamUserTranscoding;

public class NERtcLiveStreamHelper {
    private static final String TAG = "NERtcLiveStreamHelper";

    public static LiteSDKLiveStreamTaskInfo convertLiveStreamTaskInfo(NERtcLiveStreamTaskInfo taskInfo) {
        if (taskInfo == null) {
            Logging.e(TAG, "convertLiveStreamTaskInfo: task info is null");
            return null;
        }
        // taskId, url and serverRecordEnabled are set before liveMode is checked, but if liveMode
        // turns out null the whole object is discarded.
        LiteSDKLiveStreamTaskInfo liteSDKLiveStreamTaskInfo = new LiteSDKLiveStreamTaskInfo();
        liteSDKLiveStreamTaskInfo.taskId = taskInfo.taskId;
        liteSDKLiveStreamTaskInfo.url = taskInfo.url;
        liteSDKLiveStreamTaskInfo.serverRecordEnabled = taskInfo.serverRecordEnabled;
        // Layout, config and extraInfo are converted only inside this branch, so a task with no
        // liveMode yields null even when its other fields are filled.
        if (taskInfo.liveMode != null) {
            switch (taskInfo.liveMode) {
                case kNERtcLsModeVideo:
                    liteSDKLiveStreamTaskInfo.liveMode = LiteSDKLiveStreamTaskInfo.LiteSDKLiveStreamMode.kLiteSDKLsModeVideo;
                    break;
                case kNERtcLsModeAudio:
                    liteSDKLiveStreamTaskInfo.liveMode = LiteSDKLiveStreamTaskInfo.LiteSDKLiveStreamMode.kLiteSDKLsModeAudio;
                    break;
                // Any other liveMode leaves the LiteSDK liveMode as the new object's constructor
                // set it.
                default:
                    break;
            }
            // The LiteSDK layout object is created only when the source has a layout; otherwise
            // the target's layout field is left as constructed.
            if (taskInfo.layout != null) {
                LiteSDKLiveStreamLayout liteSDKLiveStreamLayout = new LiteSDKLiveStreamLayout();
                liteSDKLiveStreamTaskInfo.layout = liteSDKLiveStreamLayout;
                liteSDKLiveStreamTaskInfo.layout.width = taskInfo.layout.width;
                liteSDKLiveStreamTaskInfo.layout.height = taskInfo.layout.height;
                // The mask keeps only the low 24 bits. For example, 0xFF112233 becomes 0x112233,
                // and a negative int becomes non-negative.
                liteSDKLiveStreamTaskInfo.layout.backgroundColor = taskInfo.layout.backgroundColor & 0xffffff;
                // A non-empty image list takes priority; the single backgroundImg is used only
                // when the list is null or empty.
                if (taskInfo.layout.backgroundImgList != null && !taskInfo.layout.backgroundImgList.isEmpty()) {
                    liteSDKLiveStreamTaskInfo.layout.backgroundImgArray = new LiteSDKLiveStreamImageInfo[taskInfo.layout.backgroundImgList.size()];
                    // Each list entry becomes a new LiteSDKLiveStreamImageInfo at the same index,
                    // with url, position, size and zOrder copied.
                    for (int i = 0; i < taskInfo.layout.backgroundImgList.size(); i++) {
                        LiteSDKLiveStreamImageInfo liteSDKLiveStreamImageInfo = new LiteSDKLiveStreamImageInfo();
                        liteSDKLiveStreamImageInfo.url = taskInfo.layout.backgroundImgList.get(i).url;
                        liteSDKLiveStreamImageInfo.x = taskInfo.layout.backgroundImgList.get(i).x;
                        liteSDKLiveStreamImageInfo.y = taskInfo.layout.backgroundImgList.get(i).y;
                        liteSDKLiveStreamImageInfo.width = taskInfo.layout.backgroundImgList.get(i).width;
                        liteSDKLiveStreamImageInfo.height = taskInfo.layout.backgroundImgList.get(i).height;
                        liteSDKLiveStreamImageInfo.zOrder = taskInfo.layout.backgroundImgList.get(i).zOrder;

                        liteSDKLiveStreamTaskInfo.layout.backgroundImgArray[i] = liteSDKLiveStreamImageInfo;
                    }
                } else if (taskInfo.layout.backgroundImg != null) {
                    // Falls back to a one-element array built from the single image, copying url,
                    // position and size.
                    liteSDKLiveStreamTaskInfo.layout.backgroundImgArray = new LiteSDKLiveStreamImageInfo[1];
                    LiteSDKLiveStreamImageInfo liteSDKLiveStreamImageInfo = new LiteSDKLiveStreamImageInfo();
                    liteSDKLiveStreamImageInfo.url = taskInfo.layout.backgroundImg.url;
                    liteSDKLiveStreamImageInfo.x = taskInfo.layout.backgroundImg.x;
                    liteSDKLiveStreamImageInfo.y = taskInfo.layout.backgroundImg.y;
                    liteSDKLiveStreamImageInfo.width = taskInfo.layout.backgroundImg.width;
                    liteSDKLiveStreamImageInfo.height = taskInfo.layout.backgroundImg.height;

                    liteSDKLiveStreamTaskInfo.layout.backgroundImgArray[0] = liteSDKLiveStreamImageInfo;
                }
                // Unlike the image list, an empty transcoding list is not skipped: it produces a
                // zero-length array.
                if (taskInfo.layout.userTranscodingList != null) {
                    liteSDKLiveStreamTaskInfo.layout.userTranscodingArray = new LiteSDKLiveStreamUserTranscoding[taskInfo.layout.userTranscodingList.size()];
                    // The loop is bounded by the array length, which was taken from the list size,
                    // so index i matches the same entry in both.
                    for (int i = 0; i < liteSDKLiveStreamTaskInfo.layout.userTranscodingArray.length; i++) {
                        liteSDKLiveStreamTaskInfo.layout.userTranscodingArray[i] = new LiteSDKLiveStreamUserTranscoding();
                        liteSDKLiveStreamTaskInfo.layout.userTranscodingArray[i].uid = taskInfo.layout.userTranscodingList.get(i).uid;
                        liteSDKLiveStreamTaskInfo.layout.userTranscodingArray[i].videoPush = taskInfo.layout.userTranscodingList.get(i).videoPush;
                        liteSDKLiveStreamTaskInfo.layout.userTranscodingArray[i].audioPush = taskInfo.layout.userTranscodingList.get(i).audioPush;
                        // Fit is set first as the default, so a null adaption, or one the switch
                        // does not match, ends up as Fit.
                        liteSDKLiveStreamTaskInfo.layout.userTranscodingArray[i].adaption = LiteSDKLiveStreamUserTranscoding.LiteSDKLiveStreamVideoScaleMode.kLiteSDKLsModeVideoScaleFit;
                        if (taskInfo.layout.userTranscodingList.get(i).adaption != null) {
                            switch (taskInfo.layout.userTranscodingList.get(i).adaption) {
                                case kNERtcLsModeVideoScaleFit:
                                    liteSDKLiveStreamTaskInfo.layout.userTranscodingArray[i].adaption = LiteSDKLiveStreamUserTranscoding.LiteSDKLiveStreamVideoScaleMode.kLiteSDKLsModeVideoScaleFit;
                                    break;
                                case kNERtcLsModeVideoScaleCropFill:
                                    liteSDKLiveStreamTaskInfo.layout.userTranscodingArray[i].adaption = LiteSDKLiveStreamUserTranscoding.LiteSDKLiveStreamVideoScaleMode.kLiteSDKLsModeVideoScaleCropFill;
                                    break;
                            }
                        }
                        liteSDKLiveStreamTaskInfo.layout.userTranscodingArray[i].x = taskInfo.layout.userTranscodingList.get(i).x;
                        liteSDKLiveStreamTaskInfo.layout.userTranscodingArray[i].y = taskInfo.layout.userTranscodingList.get(i).y;
                        liteSDKLiveStreamTaskInfo.layout.userTranscodingArray[i].width = taskInfo.layout.userTranscodingList.get(i).width;
                        liteSDKLiveStreamTaskInfo.layout.userTranscodingArray[i].height = taskInfo.layout.userTranscodingList.get(i).height;
                        liteSDKLiveStreamTaskInfo.layout.userTranscodingArray[i].zOrder = taskInfo.layout.userTranscodingList.get(i).zOrder;
                    }
                }
            }
            // Config is copied only when present. A null or unmatched sampleRate or
            // audioCodecProfile leaves that LiteSDK field as the new LiteSDKLiveConfig set it.
            if (taskInfo.config != null) {
                liteSDKLiveStreamTaskInfo.config = new LiteSDKLiveConfig();
                liteSDKLiveStreamTaskInfo.config.singleVideoPassThrough = taskInfo.config.singleVideoPassThrough;
                liteSDKLiveStreamTaskInfo.config.audioBitrate = taskInfo.config.audioBitrate;
                if (taskInfo.config.sampleRate != null) {
                    switch (taskInfo.config.sampleRate) {
                        case NERtcLiveStreamAudioSampleRate32000:
                            liteSDKLiveStreamTaskInfo.config.sampleRate = LiteSDKLiveConfig.LiteSDKLiveStreamAudioSampleRate.LiteSDKLiveStreamAudioSampleRate32000;
                            break;
                        case NERtcLiveStreamAudioSampleRate44100:
                            liteSDKLiveStreamTaskInfo.config.sampleRate = LiteSDKLiveConfig.LiteSDKLiveStreamAudioSampleRate.LiteSDKLiveStreamAudioSampleRate44100;
                            break;
                        case NERtcLiveStreamAudioSampleRate48000:
                            liteSDKLiveStreamTaskInfo.config.sampleRate = LiteSDKLiveConfig.LiteSDKLiveStreamAudioSampleRate.LiteSDKLiveStreamAudioSampleRate48000;
                            break;
                        default:
                            break;
                    }
                }
                // The channel count is copied as a number with no range check.
                liteSDKLiveStreamTaskInfo.config.channels = taskInfo.config.channels;
                if (taskInfo.config.audioCodecProfile != null) {
                    switch (taskInfo.config.audioCodecProfile) {
                        case NERtcLiveStreamAudioCodecProfileLCAAC:
                            liteSDKLiveStreamTaskInfo.config.audioCodecProfile = LiteSDKLiveConfig.LiteSDKLiveStreamAudioCodecProfile.LiteSDKLiveStreamAudioCodecProfileLCAAC;
                            break;
                        case NERtcLiveStreamAudioCodecProfileHEAAC:
                            liteSDKLiveStreamTaskInfo.config.audioCodecProfile = LiteSDKLiveConfig.LiteSDKLiveStreamAudioCodecProfile.LiteSDKLiveStreamAudioCodecProfileHEAAC;
                            break;
                    }
                }
                liteSDKLiveStreamTaskInfo.config.interruptedPlaceImage = taskInfo.config.interruptedPlaceImage;
            }
            // extraInfo is copied as the same reference, with no change or check.
            liteSDKLiveStreamTaskInfo.extraInfo = taskInfo.extraInfo;
            return liteSDKLiveStreamTaskInfo;
        } else {
            // Reached only when liveMode is null; the partly filled object is dropped.
            Logging.e(TAG, "convertLiveStreamTaskInfo: liveMode is null");
            return null;
        }
    }
}
