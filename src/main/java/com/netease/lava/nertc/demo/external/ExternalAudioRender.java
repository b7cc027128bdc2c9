package com.netease.lava.nertc.demo.external;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.netease.lava.nertc.sdk.NERtcEx;

import java.nio.ByteBuffer;

/**
 * Plays the remote audio itself: the engine's own playout is switched to external render, and a
 * thread pulls 10 ms of 16-bit PCM at a time and writes it to an AudioTrack.
 */
public class ExternalAudioRender {
    private static final String TAG = "ExternalAudioRender";
    private static final int FRAME_MS = 10;

    private final Context mContext;
    private int mSampleRate;
    private int mChannels;
    private AudioTrack mAudioTrack;
    private Thread mPlayoutThread;
    private volatile boolean mPlaying;

    public ExternalAudioRender(Context context) {
        mContext = context;
    }

    public void initPlayout(int sampleRate, int channels) {
        mSampleRate = sampleRate;
        mChannels = channels;
        int ret = NERtcEx.getInstance().setExternalAudioRender(true, sampleRate, channels);
        Log.i(TAG, "initPlayout sampleRate: " + sampleRate + " channels: " + channels + " ret: " + ret);
        int channelConfig = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int minSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        mAudioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, frameBytes() * 4), AudioTrack.MODE_STREAM);
    }

    private int frameBytes() {
        return mSampleRate * FRAME_MS / 1000 * mChannels * 2;
    }

    public void startPlayout() {
        if (mAudioTrack == null || mPlaying) {
            return;
        }
        mPlaying = true;
        mAudioTrack.play();
        final int length = frameBytes();
        final ByteBuffer buffer = ByteBuffer.allocateDirect(length);
        final byte[] pcm = new byte[length];
        mPlayoutThread = new Thread(() -> {
            while (mPlaying) {
                buffer.clear();
                if (NERtcEx.getInstance().pullExternalAudioFrame(buffer, length) == 0) {
                    buffer.get(pcm, 0, length);
                    // A blocking write paces the loop at the track's playback speed.
                    mAudioTrack.write(pcm, 0, length);
                } else {
                    try {
                        Thread.sleep(FRAME_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, TAG);
        mPlayoutThread.start();
    }

    public void stopPlayout() {
        mPlaying = false;
        if (mPlayoutThread != null) {
            mPlayoutThread.interrupt();
            try {
                mPlayoutThread.join(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mPlayoutThread = null;
        }
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
        NERtcEx.getInstance().setExternalAudioRender(false, mSampleRate, mChannels);
        Log.i(TAG, "stopPlayout");
    }
}
