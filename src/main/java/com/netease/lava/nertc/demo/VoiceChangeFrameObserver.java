package com.netease.lava.nertc.demo;

import com.netease.lava.nertc.demo.support.SoundTouchLifecycle;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFormat;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrame;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver;

/**
 * Voice change for the mode button: 1 changes the captured voice, 2 the played one, 3 both. The
 * frames are shifted in place by the screen's two SoundTouch lifecycles.
 */
public class VoiceChangeFrameObserver implements NERtcAudioFrameObserver {

    private final SoundTouchLifecycle soundTouchRecord;
    private final SoundTouchLifecycle soundTouchPlayback;
    private final int mode;

    public VoiceChangeFrameObserver(BaseActivity activity, int mode) {
        this(activity.soundTouchRecord, activity.soundTouchPlayback, mode);
    }

    public VoiceChangeFrameObserver(SoundTouchLifecycle soundTouchRecord, SoundTouchLifecycle soundTouchPlayback, int mode) {
        this.soundTouchRecord = soundTouchRecord;
        this.soundTouchPlayback = soundTouchPlayback;
        this.mode = mode;
    }

    @Override
    public void onRecordFrame(NERtcAudioFrame frame) {
        if (mode == 1 || mode == 3) {
            process(soundTouchRecord, frame);
        }
    }

    @Override
    public void onPlaybackFrame(NERtcAudioFrame frame) {
        if (mode == 2 || mode == 3) {
            process(soundTouchPlayback, frame);
        }
    }

    private void process(SoundTouchLifecycle soundTouch, NERtcAudioFrame frame) {
        NERtcAudioFormat format = frame.getFormat();
        int size = format.getSamplesPerChannel() * format.getChannels() * format.getBytesPerSample();
        soundTouch.processBuffer(frame.getData(), size, format.getChannels(), format.getSampleRate(), format.getBytesPerSample() * 8);
    }

    @Override
    public void onRecordSubStreamAudioFrame(NERtcAudioFrame frame) {
    }

    @Override
    public void onMixedAudioFrame(NERtcAudioFrame frame) {
    }

    @Override
    public void onPlaybackAudioFrameBeforeMixingWithUserID(long userID, NERtcAudioFrame frame) {
    }

    @Override
    public void onPlaybackAudioFrameBeforeMixingWithUserID(long userID, NERtcAudioFrame frame, long pts) {
    }

    @Override
    public void onPlaybackSubStreamAudioFrameBeforeMixingWithUserID(long userID, NERtcAudioFrame frame, long pts) {
    }
}
