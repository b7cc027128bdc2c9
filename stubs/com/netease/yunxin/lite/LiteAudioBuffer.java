// Part of the engine stand-in: keeps the last second of the 16-bit PCM pushed as external audio,
// as mono, so the engine can measure, record and send it.
package com.netease.yunxin.lite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class LiteAudioBuffer {
    private short[] mRing = new short[0];
    private int mSampleRate;
    private int mWrite;
    private int mFilled;

    synchronized void write(byte[] data, int samplesPerChannel, int sampleRate, int channels) {
        if (sampleRate != mSampleRate) {
            mSampleRate = sampleRate;
            mRing = new short[sampleRate];
            mWrite = 0;
            mFilled = 0;
        }
        ByteBuffer pcm = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samplesPerChannel; i++) {
            int sum = 0;
            for (int c = 0; c < channels; c++) {
                sum += pcm.getShort((i * channels + c) * 2);
            }
            mRing[mWrite] = (short) (sum / channels);
            mWrite = (mWrite + 1) % mRing.length;
            mFilled = Math.min(mRing.length, mFilled + 1);
        }
    }

    /** The newest samples, resampled to the given rate; zeros where nothing was pushed. */
    synchronized short[] read(int sampleRate, int samples) {
        short[] out = new short[samples];
        if (mFilled == 0 || sampleRate <= 0) {
            return out;
        }
        double step = (double) mSampleRate / sampleRate;
        for (int i = 0; i < samples; i++) {
            int back = (int) ((samples - i) * step);
            if (back <= mFilled) {
                out[i] = mRing[((mWrite - back) % mRing.length + mRing.length) % mRing.length];
            }
        }
        return out;
    }
}
