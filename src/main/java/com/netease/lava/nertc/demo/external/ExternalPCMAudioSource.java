package com.netease.lava.nertc.demo.external;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.audio.NERtcAudioExternalFrame;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Plays a raw 16-bit PCM file as an external audio source: every 10 ms one frame is read on its own
 * handler thread and pushed to the main or the sub stream, restarting at the end of the file.
 */
public class ExternalPCMAudioSource extends ExternalAudioSource {
    private static final String TAG = "ExternalPCMAudioSource";
    private static final int FRAME_MS = 10;

    private final Object mFileLock = new Object();
    private final int mType;
    private final int mSampleRate;
    private final int mChannels;
    private final boolean mSubStream;
    private final byte[] mBuffer;

    private RandomAccessFile mFile;
    private Handler mHandler;
    private boolean mRunning;
    private long mStartTime;
    private long mFrames;

    public ExternalPCMAudioSource(int type, String pcmFilePath, int sampleRate, int channels) {
        this(type, pcmFilePath, sampleRate, channels, false);
    }

    public ExternalPCMAudioSource(int type, String pcmFilePath, int sampleRate, int channels, boolean subStream) {
        Log.i(TAG, "ExternalPCMAudioSource type: " + type + " sampleRate: " + sampleRate + " channels: " + channels
                + " subStream: " + subStream + " path: " + pcmFilePath);
        if (TextUtils.isEmpty(pcmFilePath)) {
            throw new IllegalArgumentException("Invalid pcm file path!");
        }
        File pcmFile = new File(pcmFilePath);
        if (!pcmFile.exists() || !pcmFile.isFile() || !pcmFile.canRead()) {
            throw new IllegalArgumentException("Illegal pcm file!");
        }
        mType = type;
        mSampleRate = sampleRate;
        mChannels = channels;
        mSubStream = subStream;
        // 10 ms of 16-bit samples, e.g. 48000 Hz stereo gives 480 * 2 * 2 = 1920 bytes.
        mBuffer = new byte[sampleRate * FRAME_MS / 1000 * channels * 2];
        try {
            mFile = new RandomAccessFile(pcmFile, "r");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean start() {
        Log.i(TAG, "start");
        synchronized (mFileLock) {
            if (mFile == null || mBuffer.length == 0) {
                Log.e(TAG, "pcm file parse error cannot start");
                return false;
            }
            if (mRunning) {
                Log.w(TAG, "already start");
                return false;
            }
            HandlerThread handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
            mRunning = true;
            mStartTime = SystemClock.elapsedRealtime();
            mFrames = 0;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mFileLock) {
                        if (!mRunning) {
                            return;
                        }
                        pushFrame();
                        // Paced against the start time, so a slow push does not make the audio drift.
                        mFrames++;
                        long next = mStartTime + mFrames * FRAME_MS - SystemClock.elapsedRealtime();
                        mHandler.postDelayed(this, Math.max(0, next));
                    }
                }
            });
        }
        return true;
    }

    private void pushFrame() {
        try {
            int read = mFile.read(mBuffer);
            if (read < mBuffer.length) {
                // loop play: the rest of the frame comes from the start of the file
                mFile.seek(0);
                int from = Math.max(read, 0);
                int more = mFile.read(mBuffer, from, mBuffer.length - from);
                if (from + Math.max(more, 0) < mBuffer.length) {
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        NERtcAudioExternalFrame frame = new NERtcAudioExternalFrame();
        frame.audioData = mBuffer;
        frame.numberOfChannels = mChannels;
        frame.sampleRate = mSampleRate;
        frame.samplesPerChannel = mSampleRate * FRAME_MS / 1000;
        frame.syncTimestamp = mFrames * FRAME_MS;
        int ret = mSubStream ? NERtcEx.getInstance().pushExternalSubStreamAudioFrame(frame)
                : NERtcEx.getInstance().pushExternalAudioFrame(frame);
        if (ret != 0) {
            Log.w(TAG, "push external audio frame type " + mType + " failed: " + ret);
        }
    }

    @Override
    public void stop() {
        Log.i(TAG, "stop");
        synchronized (mFileLock) {
            mRunning = false;
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.getLooper().quitSafely();
                mHandler = null;
            }
            if (mFile != null) {
                try {
                    mFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mFile = null;
            }
        }
    }
}
