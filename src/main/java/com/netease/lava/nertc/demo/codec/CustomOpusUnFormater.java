/*
 * Reads length-prefixed Opus records from a file on a background thread and turns each into an
 * NERtcAudioEncodedFrame with running timestamps. Reads are paced to real time, and the file is
 * rewound at its end. start launches the thread once; stop clears the running flag, waits up to
 * 500 ms for the thread, then closes the file.
 */
package com.netease.lava.nertc.demo.codec;

import android.os.SystemClock;
import android.util.Log;

import com.netease.lava.nertc.sdk.audio.NERtcAudioEncodedFrame;

import java.io.File;
import java.io.RandomAccessFile;

public class CustomOpusUnFormater {

    private static final String TAG = "CustomOpusUnFormater";

    private RandomAccessFile opusInputRandomFile;

    private long totalFileLen;

    private static final long BASE_TIMESTAMP_US = 1000L;

    /**
     * Presentation time in microseconds: it starts at 1000 and advances by each frame's duration,
     * e.g. 1000, 21000, 41000 for 20 ms frames.
     */
    private long timeStampUs = BASE_TIMESTAMP_US;

    private long pushedDurationMs;

    private static final long MS_TO_US = 1000L;

    private long readFileLen;

    /**
     * Sum of samplesPerChannel over all frames read, used as the encoded timestamp; it is not
     * reset when the file loops.
     */
    private int totalSampleCount;


    private Thread unFormaterThread;

    private volatile boolean running;


    public CustomOpusUnFormater(String inputOpusFilePath) {

        Log.i(TAG, "ctor file: " + inputOpusFilePath);

        try {

            opusInputRandomFile = new RandomAccessFile(new File(inputOpusFilePath), "rw");

            totalFileLen = opusInputRandomFile.length();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        Log.i(TAG, "start ");

        if (running) {
            return;
        }
        running = true;

        unFormaterThread = new Thread(unFormaterRun);
        unFormaterThread.start();
    }


    private final Runnable unFormaterRun = new Runnable() {
        @Override
        public void run() {
            long beginMs = SystemClock.elapsedRealtime();
            while (running) {

                NERtcAudioEncodedFrame encodedFrame = new NERtcAudioEncodedFrame();

                try {

                    // Each record header is four ints (payload length, sample rate, channel count,
                    // frame duration in ms), followed by the payload.
                    int encodedLen = opusInputRandomFile.readInt();

                    int sampleRate = opusInputRandomFile.readInt();

                    int channel = opusInputRandomFile.readInt();

                    int perTimeMs = opusInputRandomFile.readInt();

                    // For 48000 Hz and 20 ms this is 48000 * 20 / 1000 = 960 samples per channel.
                    int samplesPerChannel = sampleRate * perTimeMs / 1000;

                    encodedFrame.data = new byte[encodedLen];

                    int readLen = opusInputRandomFile.read(encodedFrame.data);
                    if (readLen != encodedLen) {
                        Log.w(TAG, "pushExternalAudioEncodedFrame readLen: " + readLen + " , encodedLen:  " + encodedLen);
                    }

                    encodedFrame.timeStampUs = timeStampUs;

                    encodedFrame.sampleRate = sampleRate;

                    encodedFrame.channels = channel;

                    encodedFrame.samplesPerChannel = samplesPerChannel;

                    encodedFrame.encodedTimestamp = totalSampleCount;

                    encodedFrame.payloadType = NERtcAudioEncodedFrame.NERtcAudioPayLoadType.AUDIO_PAY_LOAD_TYPE_OPUS;

                    encodedFrame.encodedLen = encodedLen;

                    timeStampUs += perTimeMs * MS_TO_US;

                    pushedDurationMs += perTimeMs;

                    totalSampleCount += samplesPerChannel;

                    // 实际改变 超前的时长
                    long nowSpendTimeMs = SystemClock.elapsedRealtime() - beginMs;
                    // Keeps reads at real-time pace: after five 20 ms frames pushedDurationMs is
                    // 100, so if 60 ms have elapsed since the thread began, it sleeps 40 ms.
                    long sleepTime = pushedDurationMs - nowSpendTimeMs;
                    if (sleepTime > 0 && running) {
                        Thread.sleep(sleepTime);
                    }

                    // Counts the 16 header bytes plus the payload bytes actually read, and
                    // compares the total with totalFileLen to detect the end of the file.
                    readFileLen += readLen + 4 * 4; // 多读了几个int

                    if (readFileLen >= totalFileLen) {
                        Log.w(TAG, "read file end so loop , read " + readFileLen + " , fileLen:  " + totalFileLen);
                        // Rewinds and reads again while the timestamps keep rising, so the file
                        // repeats until stop.
                        opusInputRandomFile.seek(0);
                        readFileLen = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // Any read error, including an EOFException from readInt part-way through a
                    // record, ends the thread.
                    break;
                }
            }
        }
    };

    public void stop() {

        Log.i(TAG, "stop ");
        running = false;
        try {
            unFormaterThread.join(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        CodecUtils.close(opusInputRandomFile);
    }
}
