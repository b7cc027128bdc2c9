/*
 * Converts media statistics reported through the LiteSDKMediaStatsObserver callbacks into the
 * NERtc stats types and forwards each result to the single wrapped NERtcStatsObserver. Each
 * callback first returns early on null or empty input, then builds new NERtc objects field by
 * field, renaming fields where the two models differ. It then passes a lambda that calls the
 * matching observer method to ThreadUtils.runOnUiThread. The only shared state is the observer
 * fixed at construction, and no data is kept between callbacks, so each report is converted on its
 * own.
 */
package com.netease.lava.nertc.impl.stats;

import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo;
import com.netease.lava.nertc.sdk.stats.NERtcStats;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsAudioLayerRecv;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsAudioLayerSend;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsAudioRecv;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsAudioSend;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsCommon;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsNetworkQuality;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsObserver;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsVideoLayerRecv;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsVideoLayerSend;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsVideoRecv;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsVideoSend;
import com.netease.yunxin.lite.util.ThreadUtils;

import java.util.ArrayList;

public class NERtcStatsObserverWrapper implements LiteSDKMediaStatsObserver {

    /**
     * Set once in the constructor and read by every callback; nothing replaces it later.
     */
    private final NERtcStatsObserver observer;

    public NERtcStatsObserverWrapper(NERtcStatsObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onAudioRecvStats(LiteSDKMediaStatsAudioRecv[] audioRecv) {
        if (audioRecv == null || audioRecv.length == 0) {
            return;
        }
        // The output array has the same length and order as the input, so entry i describes the
        // same remote user as audioRecv[i].
        final NERtcAudioRecvStats[] audioRecvStats = new NERtcAudioRecvStats[audioRecv.length];

        for (int i = 0; i < audioRecv.length; i++) {
            NERtcAudioRecvStats nertcRecv = new NERtcAudioRecvStats();
            nertcRecv.uid = audioRecv[i].userId;
            nertcRecv.layers = new ArrayList<>();
            // Layers are appended in the order the lite model lists them, giving one
            // NERtcAudioLayerRecvStats per reported layer.
            for (LiteSDKMediaStatsAudioLayerRecv layerRecv : audioRecv[i].audioLayerRecvList) {
                NERtcAudioLayerRecvStats layerStats = new NERtcAudioLayerRecvStats();
                // Only layer type 0 maps to the main stream; any other value, for example 1 or 2,
                // is reported as the sub stream.
                layerStats.streamType = layerRecv.layerType == 0 ? NERtcAudioStreamType.kNERtcAudioStreamTypeMain
                        : NERtcAudioStreamType.kNERtcAudioStreamTypeSub;
                layerStats.kbps = layerRecv.receivedBitrate;
                layerStats.lossRate = layerRecv.audioLossRate;
                layerStats.volume = layerRecv.volume;
                layerStats.totalFrozenTime = layerRecv.totalFrozenTime;
                layerStats.frozenRate = layerRecv.frozenRate;
                nertcRecv.layers.add(layerStats);
            }

            audioRecvStats[i] = nertcRecv;
        }

        // All conversion finishes before this line, so the lambda captures a fully built array and
        // only the observer call goes through ThreadUtils.runOnUiThread.
        ThreadUtils.runOnUiThread(() -> this.observer.onRemoteAudioStats(audioRecvStats));
    }

    @Override
    public void onAudioSendStats(LiteSDKMediaStatsAudioSend audioSend) {
        // A null layer list drops the report, but an empty list does not: the observer still gets
        // onLocalAudioStats with an empty audioLayers list.
        if (audioSend == null || audioSend.audioLayerSendList == null) {
            return;
        }
        NERtcAudioSendStats nertcSend = new NERtcAudioSendStats();
        nertcSend.audioLayers = new ArrayList<>();
        for (LiteSDKMediaStatsAudioLayerSend layerSend : audioSend.audioLayerSendList) {
            NERtcAudioLayerSendStats layerStats = new NERtcAudioLayerSendStats();
            // Same rule as for received audio: 0 is main, anything else is sub.
            layerStats.streamType = layerSend.layerType == 0 ? NERtcAudioStreamType.kNERtcAudioStreamTypeMain
                    : NERtcAudioStreamType.kNERtcAudioStreamTypeSub;
            layerStats.numChannels = layerSend.numChannels;
            layerStats.capVolume = layerSend.capVolume;
            layerStats.volume = layerSend.volume;
            // The names differ from the lite model here: sentBitrate becomes kbps and
            // audioLossRate becomes lossRate.
            layerStats.kbps = layerSend.sentBitrate;
            layerStats.sentSampleRate = layerSend.sentSampleRate;
            layerStats.lossRate = layerSend.audioLossRate;
            layerStats.rtt = layerSend.rtt;
            nertcSend.audioLayers.add(layerStats);
        }

        ThreadUtils.runOnUiThread(() -> this.observer.onLocalAudioStats(nertcSend));
    }

    @Override
    public void onCommonStats(LiteSDKMediaStatsCommon common) {
        if (common == null) {
            return;
        }
        // Every field is a one-to-one copy with no unit conversion; only some names change, for
        // example memoryAppUsage becomes memoryAppUsageRatio and memoryAppKbytes becomes
        // memoryAppUsageInKBytes.
        final NERtcStats stats = new NERtcStats();
        stats.txBytes = common.txBytes;
        stats.rxBytes = common.rxBytes;
        stats.cpuAppUsage = common.cpuAppUsage;
        stats.cpuTotalUsage = common.cpuTotalUsage;
        stats.memoryAppUsageRatio = common.memoryAppUsage;
        stats.memoryTotalUsageRatio = common.memoryTotalUsage;
        stats.memoryAppUsageInKBytes = common.memoryAppKbytes;
        stats.totalDuration = common.totalDuration;
        stats.txAudioBytes = common.txAudioBytes;
        stats.txVideoBytes = common.txVideoBytes;
        stats.rxAudioBytes = common.rxAudioBytes;
        stats.rxVideoBytes = common.rxVideoBytes;
        stats.rxAudioKBitRate = common.rxAudioKbitrate;
        stats.rxVideoKBitRate = common.rxVideoKbitrate;
        stats.txAudioKBitRate = common.txAudioKbitrate;
        stats.txVideoKBitRate = common.txVideoKbitrate;
        stats.upRtt = common.upRtt;
        stats.downRtt = common.downRtt;
        stats.txAudioPacketLossRate = common.txAudioPacketLossRate;
        stats.txVideoPacketLossRate = common.txVideoPacketLossRate;
        stats.txAudioPacketLossSum = common.txAudioPacketLossSum;
        stats.txVideoPacketLossSum = common.txVideoPacketLossSum;
        stats.txAudioJitter = common.txAudioJitter;
        stats.txVideoJitter = common.txVideoJitter;
        stats.rxAudioPacketLossRate = common.rxAudioPacketLossRate;
        stats.rxVideoPacketLossRate = common.rxVideoPacketLossRate;
        stats.rxAudioPacketLossSum = common.rxAudioPacketLossSum;
        stats.rxVideoPacketLossSum = common.rxVideoPacketLossSum;
        stats.rxAudioJitter = common.rxAudioJitter;
        stats.rxVideoJitter = common.rxVideoJitter;

        ThreadUtils.runOnUiThread(() -> this.observer.onRtcStats(stats));
    }

    @Override
    public void onNetworkQuality(LiteSDKMediaStatsNetworkQuality[] networkQuality) {
        if (networkQuality == null || networkQuality.length == 0) {
            return;
        }

        // Entry i keeps networkQuality[i]'s user. txNetworkQuality becomes upStatus and
        // rxNetworkQuality becomes downStatus, copied as raw values with no range check.
        final NERtcNetworkQualityInfo[] networkStats = new NERtcNetworkQualityInfo[networkQuality.length];
        for (int i = 0; i < networkQuality.length; i++) {
            NERtcNetworkQualityInfo stats = new NERtcNetworkQualityInfo();
            stats.userId = networkQuality[i].userId;
            stats.upStatus = networkQuality[i].txNetworkQuality;
            stats.downStatus = networkQuality[i].rxNetworkQuality;
            networkStats[i] = stats;
        }

        ThreadUtils.runOnUiThread(() -> this.observer.onNetworkQuality(networkStats));
    }

    @Override
    public void onVideoRecvStats(LiteSDKMediaStatsVideoRecv[] videoRecv) {
        if (videoRecv == null || videoRecv.length == 0) {
            return;
        }

        // Same index-for-index layout as the audio receive path, so videoRecvStats[i] belongs to
        // videoRecv[i].userId.
        final NERtcVideoRecvStats[] videoRecvStats = new NERtcVideoRecvStats[videoRecv.length];
        for (int i = 0; i < videoRecv.length; i++) {
            NERtcVideoRecvStats nertcRecv = new NERtcVideoRecvStats();
            nertcRecv.uid = videoRecv[i].userId;
            nertcRecv.layers = new ArrayList<>();
            for (LiteSDKMediaStatsVideoLayerRecv layerRecv : videoRecv[i].videoLayersRecvStats) {
                NERtcVideoLayerRecvStats layerStats = new NERtcVideoLayerRecvStats();
                // Unlike audio, the video layer type is copied as the raw value, with no main or
                // sub mapping.
                layerStats.layerType = layerRecv.layerType;
                layerStats.width = layerRecv.width;
                layerStats.height = layerRecv.height;
                layerStats.receivedBitrate = layerRecv.receivedBitrate;
                // receivedFrameRate is exposed as fps, while decoderFrameRate and renderFrameRate
                // become the decoder and renderer output frame rates.
                layerStats.fps = layerRecv.receivedFrameRate;
                layerStats.packetLossRate = layerRecv.packetLossRate;
                layerStats.decoderOutputFrameRate = layerRecv.decoderFrameRate;
                layerStats.rendererOutputFrameRate = layerRecv.renderFrameRate;
                layerStats.totalFrozenTime = layerRecv.totalFrozenTime;
                layerStats.frozenRate = layerRecv.frozenRate;
                // The lite codecName fills decoderName on the receive side, and encoderName in
                // onVideoSendStats.
                layerStats.decoderName = layerRecv.codecName;
                nertcRecv.layers.add(layerStats);
            }
            videoRecvStats[i] = nertcRecv;
        }

        ThreadUtils.runOnUiThread(() -> this.observer.onRemoteVideoStats(videoRecvStats));
    }

    @Override
    public void onVideoSendStats(LiteSDKMediaStatsVideoSend videoSend) {
        // Video send is stricter than audio send: an empty layer array also drops the report, so
        // onLocalVideoStats is never called with zero layers.
        if (videoSend == null || videoSend.videoLayersSendStats == null || videoSend.videoLayersSendStats.length == 0) {
            return;
        }
        NERtcVideoSendStats nertcSend = new NERtcVideoSendStats();
        nertcSend.videoLayers = new ArrayList<>();
        for (LiteSDKMediaStatsVideoLayerSend layerSend : videoSend.videoLayersSendStats) {
            NERtcVideoLayerSendStats layerStats = new NERtcVideoLayerSendStats();
            // Both capture and sent sizes are kept, so a layer captured at 1280x720 but sent at
            // 640x360 reports both pairs.
            layerStats.layerType = layerSend.layerType;
            layerStats.capWidth = layerSend.captureWidth;
            layerStats.capHeight = layerSend.captureHeight;
            layerStats.width = layerSend.width;
            layerStats.height = layerSend.height;
            layerStats.sendBitrate = layerSend.sentBitrate;
            layerStats.encoderOutputFrameRate = layerSend.encoderFrameRate;
            layerStats.captureFrameRate = layerSend.captureFrameRate;
            // targetBitrate, encoderBitrate and sendBitrate are three separate values, each copied
            // from its own lite field without being combined.
            layerStats.targetBitrate = layerSend.targetBitrate;
            layerStats.encoderBitrate = layerSend.encoderBitrate;
            layerStats.sentFrameRate = layerSend.sentFrameRate;
            layerStats.renderFrameRate = layerSend.renderFrameRate;
            layerStats.encoderName = layerSend.codecName;
            layerStats.dropBwStrategyEnabled = layerSend.dropBwStrategyEnabled;
            nertcSend.videoLayers.add(layerStats);
        }

        // As in the other callbacks, the stats object is complete before it is captured, and the
        // observer is reached only through ThreadUtils.runOnUiThread.
        ThreadUtils.runOnUiThread(() -> this.observer.onLocalVideoStats(nertcSend));
    }
}
