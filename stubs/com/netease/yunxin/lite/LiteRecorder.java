// Part of the engine stand-in: writes the engine's audio signal as a 16-bit mono WAV file at the
// given path, in real time, until stopped.
package com.netease.yunxin.lite;

import com.netease.lava.webrtc.Logging;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class LiteRecorder {
    private static final String TAG = "LiteRecorder";
    private static final int CHUNK_MS = 100;

    interface Source {
        short[] read(int sampleRate, int samples);
    }

    interface Listener {
        void onStarted(String path);

        void onFinished(String path);

        void onError(String path);
    }

    private final ScheduledExecutorService mWorker;
    private final String mPath;
    private final int mSampleRate;
    private final Source mSource;
    private final Listener mListener;
    private RandomAccessFile mFile;
    private long mDataBytes;
    private long mWrittenUntil;
    private ScheduledFuture<?> mTask;

    /** source null: silence (nothing of that kind is played here). */
    LiteRecorder(ScheduledExecutorService worker, String path, int sampleRate, Source source, Listener listener) {
        mWorker = worker;
        mPath = path;
        mSampleRate = sampleRate;
        mSource = source;
        mListener = listener;
    }

    void start() {
        mWorker.execute(this::open);
    }

    private synchronized void open() {
        try {
            File parent = new File(mPath).getAbsoluteFile().getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("no directory " + parent);
            }
            mFile = new RandomAccessFile(mPath, "rw");
            mFile.setLength(0);
            mFile.write(header(0));
        } catch (IOException e) {
            Logging.e(TAG, "cannot write " + mPath + ": " + e.getMessage());
            mFile = null;
            if (mListener != null) {
                mListener.onError(mPath);
            }
            return;
        }
        mWrittenUntil = System.nanoTime() / 1000000;
        mTask = mWorker.scheduleAtFixedRate(this::writeChunk, CHUNK_MS, CHUNK_MS, TimeUnit.MILLISECONDS);
        if (mListener != null) {
            mListener.onStarted(mPath);
        }
    }

    /** Appends the samples of the time passed since the last write. */
    private synchronized void writeChunk() {
        if (mFile == null) {
            return;
        }
        long now = System.nanoTime() / 1000000;
        int samples = (int) ((now - mWrittenUntil) * mSampleRate / 1000);
        if (samples <= 0) {
            return;
        }
        mWrittenUntil += (long) samples * 1000 / mSampleRate;
        short[] pcm = mSource == null ? new short[samples] : mSource.read(mSampleRate, samples);
        ByteBuffer bytes = ByteBuffer.allocate(pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (short sample : pcm) {
            bytes.putShort(sample);
        }
        try {
            mFile.write(bytes.array());
            mDataBytes += bytes.capacity();
        } catch (IOException e) {
            Logging.e(TAG, "write failed: " + e.getMessage());
        }
    }

    void stop() {
        mWorker.execute(this::close);
    }

    private synchronized void close() {
        if (mTask != null) {
            mTask.cancel(false);
        }
        if (mFile == null) {
            return;
        }
        writeChunk();
        try {
            mFile.seek(0);
            mFile.write(header(mDataBytes));
            mFile.close();
        } catch (IOException e) {
            Logging.e(TAG, "close failed: " + e.getMessage());
        }
        mFile = null;
        if (mListener != null) {
            mListener.onFinished(mPath);
        }
    }

    private byte[] header(long dataBytes) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'}).putInt((int) (36 + dataBytes));
        header.put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '}).putInt(16);
        header.putShort((short) 1).putShort((short) 1).putInt(mSampleRate).putInt(mSampleRate * 2);
        header.putShort((short) 2).putShort((short) 16);
        header.put(new byte[]{'d', 'a', 't', 'a'}).putInt((int) dataBytes);
        return header.array();
    }
}
