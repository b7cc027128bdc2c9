/*
 * Adapts LiteSDK audio frame callbacks to an NERtcAudioFrameObserver by wrapping each incoming
 * LiteSDKAudioFrame in an NERtcAudioFrameAdapter and passing it to the matching observer method.
 * The adapter's format is an NERtcAudioFormatAdapter over the same LiteSDK frame. Neither adapter
 * copies anything when built; each getter reads the LiteSDK frame's fields when it is called. A
 * new adapter pair is made for every callback, and the wrapper keeps no state except the observer
 * given to it.
 */
package com.netease.lava.nertc.impl.audio;

import com.netease.lava.nertc.sdk.audio.NERtcAudioFormat;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrame;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver;
import com.netease.lava.nertc.sdk.audio.NERtcAudioType;
import com.netease.yunxin.lite.model.LiteSDKAudioFrame;
import com.netease.yunxin.lite.model.LiteSDKAudioFrameObserver;

import java.nio.ByteBuffer;

/**
 * Forwards LiteSDK audio frame callbacks to an NERtcAudioFrameObserver.
 */
public class NERtcAudioFrameObserverWrapper implements LiteSDKAudioFrameObserver {

    private final NERtcAudioFrameObserver observer;

    public NERtcAudioFrameObserverWrapper(NERtcAudioFrameObserver observer) {
        this.observer = observer;
    }

    private NERtcAudioFormat wrapLiteFormat(LiteSDKAudioFrame core) {
        return new NERtcAudioFormatAdapter(core);
    }

    private NERtcAudioFrame adoptAudioFrame(LiteSDKAudioFrame core) {
        return new NERtcAudioFrameAdapter(core);
    }

    /**
     * Non-static inner class, because its constructor calls the outer instance's wrapLiteFormat;
     * its private constructor means only adoptAudioFrame creates it.
     */
    public class NERtcAudioFrameAdapter extends NERtcAudioFrame {

        private final NERtcAudioFormat format;
        private final LiteSDKAudioFrame core;

        private NERtcAudioFrameAdapter(LiteSDKAudioFrame core) {
            this.core = core;
            this.format = wrapLiteFormat(core);
        }

        @Override
        public ByteBuffer getData() {
            // Returns the LiteSDK frame's own buffer reference rather than a copy, so writes the
            // observer makes to its contents go into that buffer.
            return core.data;
        }

        @Override
        public NERtcAudioFormat getFormat() {
            return format;
        }
    }

    public static class NERtcAudioFormatAdapter extends NERtcAudioFormat {

        private final LiteSDKAudioFrame core;

        private NERtcAudioFormatAdapter(LiteSDKAudioFrame core) {
            this.core = core;
        }

        @Override
        public int getBytesPerSample() {
            return core.bytesPerSample;
        }

        @Override
        public int getChannels() {
            return core.channels;
        }

        @Override
        public int getSampleRate() {
            return core.sampleRate;
        }

        @Override
        public int getSamplesPerChannel() {
            return core.samplesPerChannel;
        }

        @Override
        public NERtcAudioType getType() {
            // The raw type field is mapped through NERtcAudioType.find on every call, not cached.
            return NERtcAudioType.find(core.type);
        }
    }

    @Override
    public void onRecordedFrame(LiteSDKAudioFrame audioFrame) {
        observer.onRecordFrame(adoptAudioFrame(audioFrame));
    }

    @Override
    public void onPlayoutFrame(LiteSDKAudioFrame audioFrame) {
        observer.onPlaybackFrame(adoptAudioFrame(audioFrame));
    }

    @Override
    public void onMixedAudioFrame(LiteSDKAudioFrame audioFrame) {
        observer.onMixedAudioFrame(adoptAudioFrame(audioFrame));
    }

    @Override
    public void OnRecordedSubstreamFrame(LiteSDKAudioFrame audioFrame) {
        observer.onRecordSubStreamAudioFrame(adoptAudioFrame(audioFrame));
    }

    @Override
    public void OnPlaybackSubstreamFrameBeforeMixing(long userId, LiteSDKAudioFrame audioFrame,long pts) {
        // The pts from LiteSDK is passed through unchanged along with the user id.
        observer.onPlaybackSubStreamAudioFrameBeforeMixingWithUserID(userId, adoptAudioFrame(audioFrame),pts);
    }

    @Override
    public void onPlaybackAudioFrameBeforeMixing(long userId, LiteSDKAudioFrame audioFrame,long pts) {
        // The frame goes to both observer overloads, first without pts and then with it, and each
        // call gets its own adapter over the same LiteSDK frame.
        observer.onPlaybackAudioFrameBeforeMixingWithUserID(userId, adoptAudioFrame(audioFrame));
        observer.onPlaybackAudioFrameBeforeMixingWithUserID(userId, adoptAudioFrame(audioFrame),pts);
    }
}
