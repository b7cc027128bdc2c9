// Part of the engine stand-in: plays an audio mixing or effect file against the wall clock. The
// duration comes from the file (a WAV header, else the media metadata); WAV samples are read back
// for the signal the engine sends or plays.
package com.netease.yunxin.lite;

import android.media.MediaMetadataRetriever;

import com.netease.lava.webrtc.Logging;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class LitePlayback {
    private static final String TAG = "LitePlayback";
    private static final long TICK_MS = 20;

    interface Listener {
        void onProgress(long positionMs);

        void onFinished();

        /** open: the file could not be read at all; else its format is not understood. */
        void onError(boolean open);
    }

    private final ScheduledExecutorService mWorker;
    private final String mPath;
    private final int mLoopCount;
    private final long mStartMs;
    private final long mProgressInterval;
    private final boolean mSend;
    private final boolean mPlayback;
    private final Listener mListener;
    volatile int sendVolume;
    volatile int playbackVolume;

    private long mDurationMs;
    private short[] mPcm;
    private int mSampleRate;
    private int mLoopsDone;
    private long mBasePositionMs;
    private long mResumedAt;
    private boolean mPlaying;
    private boolean mStopped;
    private long mNextProgressMs;
    private ScheduledFuture<?> mTask;

    LitePlayback(ScheduledExecutorService worker, String path, int loopCount, long startMs, long progressInterval,
                 boolean send, int sendVolume, boolean playback, int playbackVolume, Listener listener) {
        mWorker = worker;
        mPath = path;
        mLoopCount = loopCount;
        mStartMs = Math.max(0, startMs);
        mProgressInterval = progressInterval;
        mSend = send;
        this.sendVolume = sendVolume;
        mPlayback = playback;
        this.playbackVolume = playbackVolume;
        mListener = listener;
    }

    void start() {
        mWorker.execute(this::open);
    }

    private synchronized void open() {
        if (mStopped) {
            return;
        }
        File file = new File(mPath);
        if (!file.isFile() || !file.canRead()) {
            Logging.e(TAG, "cannot open " + mPath);
            mStopped = true;
            mListener.onError(true);
            return;
        }
        if (!readWav(file) && !readMetadata()) {
            Logging.e(TAG, "no duration in " + mPath);
            mStopped = true;
            mListener.onError(false);
            return;
        }
        mBasePositionMs = Math.min(mStartMs, mDurationMs);
        mResumedAt = now();
        mPlaying = true;
        mNextProgressMs = mProgressInterval > 0 ? mBasePositionMs + mProgressInterval : Long.MAX_VALUE;
        mTask = mWorker.scheduleAtFixedRate(this::tick, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
    }

    /** Reads a RIFF/WAVE file of 16-bit PCM; keeps its samples as mono. */
    private boolean readWav(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[12];
            in.readFully(header);
            if (header[0] != 'R' || header[1] != 'I' || header[2] != 'F' || header[3] != 'F'
                    || header[8] != 'W' || header[9] != 'A' || header[10] != 'V' || header[11] != 'E') {
                return false;
            }
            int channels = 0;
            int sampleRate = 0;
            int bits = 0;
            byte[] chunk = new byte[8];
            while (in.getFilePointer() + 8 <= in.length()) {
                in.readFully(chunk);
                ByteBuffer head = ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN);
                String id = new String(chunk, 0, 4, "US-ASCII");
                long size = head.getInt(4) & 0xffffffffL;
                if ("fmt ".equals(id)) {
                    byte[] fmt = new byte[(int) size];
                    in.readFully(fmt);
                    ByteBuffer f = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
                    channels = f.getShort(2);
                    sampleRate = f.getInt(4);
                    bits = f.getShort(14);
                } else if ("data".equals(id)) {
                    if (channels <= 0 || sampleRate <= 0 || bits <= 0) {
                        return false;
                    }
                    long available = Math.min(size, in.length() - in.getFilePointer());
                    int frameBytes = channels * bits / 8;
                    mDurationMs = available / frameBytes * 1000 / sampleRate;
                    mSampleRate = sampleRate;
                    if (bits == 16 && available <= Integer.MAX_VALUE) {
                        byte[] data = new byte[(int) available];
                        in.readFully(data);
                        ByteBuffer pcm = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                        mPcm = new short[data.length / frameBytes];
                        for (int i = 0; i < mPcm.length; i++) {
                            int sum = 0;
                            for (int c = 0; c < channels; c++) {
                                sum += pcm.getShort((i * channels + c) * 2);
                            }
                            mPcm[i] = (short) (sum / channels);
                        }
                    }
                    return true;
                } else {
                    in.seek(in.getFilePointer() + size + (size & 1));
                }
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    private boolean readMetadata() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return false;
            }
            mDurationMs = Long.parseLong(duration);
            return mDurationMs > 0;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    private static long now() {
        return System.nanoTime() / 1000000;
    }

    private void tick() {
        long progress = -1;
        boolean finished = false;
        synchronized (this) {
            if (!mPlaying || mStopped) {
                return;
            }
            long position = positionLocked();
            if (position >= mNextProgressMs) {
                progress = Math.min(position, mDurationMs);
                mNextProgressMs = position + mProgressInterval;
            }
            if (position >= mDurationMs) {
                mLoopsDone++;
                if (mLoopCount < 0 || mLoopsDone < Math.max(1, mLoopCount)) {
                    mBasePositionMs = 0;
                    mResumedAt = now();
                    mNextProgressMs = mProgressInterval > 0 ? mProgressInterval : Long.MAX_VALUE;
                } else {
                    finished = true;
                    mPlaying = false;
                    mStopped = true;
                    mBasePositionMs = mDurationMs;
                    if (mTask != null) {
                        mTask.cancel(false);
                    }
                }
            }
        }
        if (progress >= 0) {
            mListener.onProgress(progress);
        }
        if (finished) {
            mListener.onFinished();
        }
    }

    private long positionLocked() {
        return mPlaying ? mBasePositionMs + now() - mResumedAt : mBasePositionMs;
    }

    synchronized long positionMs() {
        return Math.min(positionLocked(), mDurationMs);
    }

    synchronized long durationMs() {
        return mDurationMs;
    }

    synchronized int pause() {
        if (mStopped) {
            return LiteEngine.ERR_INVALID_STATE;
        }
        if (mPlaying) {
            mBasePositionMs = positionLocked();
            mPlaying = false;
        }
        return 0;
    }

    synchronized int resume() {
        if (mStopped) {
            return LiteEngine.ERR_INVALID_STATE;
        }
        if (!mPlaying) {
            mResumedAt = now();
            mPlaying = true;
        }
        return 0;
    }

    synchronized int seek(long positionMs) {
        if (mStopped || positionMs < 0 || positionMs > mDurationMs) {
            return LiteEngine.ERR_INVALID_PARAM;
        }
        mBasePositionMs = positionMs;
        mResumedAt = now();
        if (mProgressInterval > 0) {
            mNextProgressMs = positionMs + mProgressInterval;
        }
        return 0;
    }

    synchronized void stop() {
        mStopped = true;
        mPlaying = false;
        if (mTask != null) {
            mTask.cancel(false);
        }
    }

    synchronized boolean sends() {
        return mPlaying && mSend;
    }

    synchronized boolean playsLocally() {
        return mPlaying && mPlayback;
    }

    /**
     * The last `samples` samples before the current position, resampled to the given rate and
     * scaled by volume (100 = as recorded). Zeros where the file gave no samples.
     */
    synchronized short[] render(int sampleRate, int samples, int volume) {
        short[] out = new short[samples];
        if (mPcm == null || sampleRate <= 0) {
            return out;
        }
        double end = positionLocked() * (double) mSampleRate / 1000;
        double step = (double) mSampleRate / sampleRate;
        for (int i = 0; i < samples; i++) {
            int index = (int) (end - (samples - i) * step);
            if (index >= 0 && index < mPcm.length) {
                int value = mPcm[index] * volume / 100;
                out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
            }
        }
        return out;
    }
}
