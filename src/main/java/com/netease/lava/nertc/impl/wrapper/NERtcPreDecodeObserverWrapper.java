package com.netease.lava.nertc.impl.wrapper;

import com.netease.lava.nertc.sdk.predecoder.NERtcPreDecodeFrameInfo;
import com.netease.lava.nertc.sdk.predecoder.NERtcPreDecodeObserver;
import com.netease.yunxin.lite.model.LiteSDKPreDecodeFrameInfo;
import com.netease.yunxin.lite.model.LiteSDKPreDecodeObserver;

public class NERtcPreDecodeObserverWrapper implements LiteSDKPreDecodeObserver {

    private final NERtcPreDecodeObserver observer;

    public NERtcPreDecodeObserverWrapper(NERtcPreDecodeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onFrame(LiteSDKPreDecodeFrameInfo frameInfo) {
        observer.onFrame(adoptAudioFrame(frameInfo));
    }

    /**
     * Copies every field whatever the media type, so an audio frame also carries the video fields
     * and a video frame the audio ones. The data field is assigned directly, so the observer sees
     * the same object the lite layer passed in.
     */
    private NERtcPreDecodeFrameInfo adoptAudioFrame(LiteSDKPreDecodeFrameInfo frameInfo) {
        NERtcPreDecodeFrameInfo frame = new NERtcPreDecodeFrameInfo();
        // media types 0 and 1 map through unchanged, anything else becomes 100
        if (frameInfo.mediaType == 0) {
            frame.mediaType = 0;
        } else if (frameInfo.mediaType == 1) {
            frame.mediaType = 1;
        } else {
            frame.mediaType = 100;
        }
        frame.uid = frameInfo.uid;
        frame.timestampMs = frameInfo.timestampMs;
        frame.data = frameInfo.data;
        frame.length = frameInfo.length;
        frame.codec = frameInfo.codec;
        frame.isMainStream = frameInfo.isMainStream;
        frame.videoInfo.isKeyFrame = frameInfo.isKeyFrame;
        frame.videoInfo.height = frameInfo.height;
        frame.videoInfo.width = frameInfo.width;
        frame.audioInfo.perTimeMs = frameInfo.perTimeMs;
        frame.audioInfo.toc = frameInfo.toc;
        return frame;
    }
}
