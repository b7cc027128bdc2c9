/*
 * Decodes Opus frames to raw PCM with an Android MediaCodec decoder and writes the output to a
 * file. start builds csd-0 from the channel count and sample rate, configures and starts the
 * codec, and launches a decode thread. putEncodedData feeds frames into input buffers on the
 * caller's thread, while the decode thread drains output buffers into the PCM file. Both paths
 * share the running flag, so frames are accepted only between start and stop.
 */
package com.netease.lava.nertc.demo.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import com.netease.lava.nertc.sdk.predecoder.NERtcPreDecodeFrameInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class DemoOpusHardDecoder {

    private static final String TAG = "DemoOpusHardDecoder";

    private MediaCodec mediaCodec;

    private FileChannel outPcmFileChannel;

    private volatile boolean running;

    private final long userId;

    /**
     * Channel count and sample rate are written into csd-0 by start and used in the PCM file name;
     * the decode thread overwrites both when the codec reports a different output format.
     */
    private int channel = 2;
    private final String outDir;
    private String outPcmFileName;
    private int sampleRate = 48000;

    private Thread decodeThread;

    /**
     * Passed to the codec as csd-0; start patches byte 9 with the channel count and bytes 12 to 15
     * with the sample rate before configuring.
     */
    public byte[] csd0bytes = new byte[]{// <<< set from bellow : "AFChannelCount=2 , AFSampRate=48000" :>>>
            0x4f, 0x70, 0x75, 0x73,  // header => Ogg Opus
            0x48, 0x65, 0x61, 0x64,
            0x01,                    // version => V1
            0x02,                    // AFChannelCount
            0x00, 0x00,              // preskip
            (byte) 0x80, (byte) 0xBB, // 48000
            0x00, 0x00, 0x00, 0x00,
            0x00,                    // Mapping => Mono/stereo
    };

    /**
     * Wait in microseconds for each output poll, so the decode loop rechecks running about every 5
     * ms while no output is ready.
     */
    private final static long TIME_OUT_US = 5000;

    public byte[] csd1bytes = {
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
    };

    public byte[] csd2bytes = {
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
    };

    public DemoOpusHardDecoder(String outDir, String outPcmFileName, long userId) {
        this.outDir = outDir;
        this.userId = userId;
        this.outPcmFileName = outPcmFileName;
    }

    /**
     * Big-endian split where index 0 holds the most significant byte, so 48000 (0x0000BB80)
     * becomes 00 00 BB 80.
     */
    public byte[] intToByte4(int i) {
        byte[] targets = new byte[4];
        targets[3] = (byte) (i & 0xFF);
        targets[2] = (byte) (i >> 8 & 0xFF);
        targets[1] = (byte) (i >> 16 & 0xFF);
        targets[0] = (byte) (i >> 24 & 0xFF);
        return targets;
    }

    public void putEncodedData(NERtcPreDecodeFrameInfo preDecAudioFrameInfo) {
        if (mediaCodec == null || !running) {
            return;
        }
        //获取输入缓冲索引 timeout input buffer time out  microseconds
        int index = mediaCodec.dequeueInputBuffer(preDecAudioFrameInfo.audioInfo.perTimeMs * 1000L / 2L);

        // The input wait is half the frame duration in microseconds, e.g. 20 ms gives 10000 µs; a
        // negative index means no input buffer freed up in time, and the frame is dropped.
        if (index < 0) {
            Log.e(TAG, "putEncodedData so dequeueInputBuffer , but ret : " + index);
            return;
        }

        ByteBuffer buffer;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            buffer = mediaCodec.getInputBuffers()[index];
        } else {
            buffer = mediaCodec.getInputBuffer(index);
        }

        buffer.clear();

        buffer.put(preDecAudioFrameInfo.data);

        // The size queued is the frame buffer's capacity, not its remaining bytes, so the caller's
        // buffer is expected to hold data across its whole capacity; timestampMs is passed as the
        // presentation time.
        mediaCodec.queueInputBuffer(index,
                0, preDecAudioFrameInfo.data.capacity(),
                preDecAudioFrameInfo.timestampMs, 0);

    }

    public boolean start() {

        boolean suc = false;

        Log.i(TAG, "start , channel:" + channel + ", sampleRate: " + sampleRate);

        // Copies the low byte of channel into byte 9 and the sample rate into bytes 12 to 15 low
        // byte first (48000 gives 80 BB 00 00); this runs before the API and running checks, so it
        // happens on every call.
        byte[] fix32BitsChannel = intToByte4(channel);

        csd0bytes[9] = fix32BitsChannel[3];


        byte[] fix32BitsSampleRate = intToByte4(sampleRate);

        csd0bytes[12] = fix32BitsSampleRate[3];
        csd0bytes[13] = fix32BitsSampleRate[2];
        csd0bytes[14] = fix32BitsSampleRate[1];
        csd0bytes[15] = fix32BitsSampleRate[0];


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // hardware Opus decoding is only attempted on API 21 and above
            return suc;
        }

        // A second start while running returns true without creating another codec.
        if (running) {
            return true;
        }

        running = true;

        channel = channel;
        sampleRate = sampleRate;

        try {
            mediaCodec = MediaCodec.createDecoderByType(CodecUtils.OPUS_TYPE);
        } catch (IOException e) {
            e.printStackTrace();
            return suc;
        }

        MediaFormat mediaFormat = MediaFormat.createAudioFormat(CodecUtils.OPUS_TYPE, sampleRate, channel);

        // The csd buffers go on the format before configure, which is the call that hands the
        // format to the codec.
        mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(csd0bytes));

        mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(csd1bytes));

        mediaFormat.setByteBuffer("csd-2", ByteBuffer.wrap(csd2bytes));

        mediaCodec.configure(mediaFormat, null, null, 0);

        mediaCodec.start();

        // The output thread starts only after configure and start have succeeded. A Java Thread can
        // be started only once, so each start creates a fresh one.
        decodeThread = new Thread(decodeThreadTask);
        decodeThread.setName("OpusD_" + this.outPcmFileName);
        decodeThread.start();

        return true;
    }


    private final Runnable decodeThreadTask = new Runnable() {
        @Override
        public void run() {
            while (running) {

                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

                // Polls for decoded output for up to TIME_OUT_US; a negative index is either a
                // format change, handled below, or another status that simply loops.
                int index = mediaCodec.dequeueOutputBuffer(info, TIME_OUT_US);

                if (index < 0) {
                    if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                        MediaFormat mediaFormat = mediaCodec.getOutputFormat();

                        int sampleRate = mediaFormat.getInteger("sample-rate");
                        int channelCount = mediaFormat.getInteger("channel-count");

                        // When the reported rate or channel count differs, closing and nulling the
                        // file channel makes the next output open a new file whose name carries
                        // the new values.
                        if (DemoOpusHardDecoder.this.sampleRate != sampleRate ||
                                DemoOpusHardDecoder.this.channel != channelCount) {

                            DemoOpusHardDecoder.this.sampleRate = sampleRate;
                            DemoOpusHardDecoder.this.channel = channelCount;

                            CodecUtils.close(outPcmFileChannel);

                            outPcmFileChannel = null;
                        }

                        Log.w(TAG, "dequeueOutputBuffer format change : " + mediaFormat);

                        ByteBuffer csd0Buffer = mediaFormat.getByteBuffer("csd-0");

                        if (csd0Buffer != null) {
                            Log.i(TAG, "dequeueOutputBuffer format change csd0 : " + DemoVideoHardEncoder.byteToHex(csd0Buffer.array()));
                        }

                        ByteBuffer csd1Buffer = mediaCodec.getOutputFormat().getByteBuffer("csd-1");

                        if (csd1Buffer != null) {
                            Log.i(TAG, "dequeueOutputBuffer format change csd1 : " + DemoVideoHardEncoder.byteToHex(csd1Buffer.array()));
                        }
                    }

                    continue;
                }

                // Codec-config buffers are only logged; they are still written to the file like
                // any other output.
                if (info.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                    Log.i(TAG, "dequeueOutputBuffer codec config , buffer info : " +
                            info + " , index: " + index);
                }

                ByteBuffer buffer;//解码后的数据

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    buffer = mediaCodec.getOutputBuffers()[index];
                } else {
                    buffer = mediaCodec.getOutputBuffer(index);
                }

                try {

                    // The PCM file is opened lazily on the first output buffer as
                    // <outPcmFileName>_<sampleRate>_<channel>.pcm in outDir.
                    if (outPcmFileChannel == null) {
                        File pcmFile = new File(outDir, outPcmFileName + "_" + sampleRate + "_" + channel + ".pcm");
                        outPcmFileChannel = new FileOutputStream(pcmFile).getChannel();

                        Log.i(TAG, "path:" + pcmFile.getAbsolutePath());
                    }
                    outPcmFileChannel.write(buffer);
                    buffer.clear();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Returns the buffer to the codec without rendering; without this the codec runs
                // out of output buffers and decoding stalls.
                mediaCodec.releaseOutputBuffer(index, false);
            }
        }
    };

    /**
     * Clearing running stops both the decode loop and putEncodedData; it then waits up to 100 ms
     * for the decode thread, stops and releases the codec, and closes the PCM file.
     */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        try {
            decodeThread.join(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaCodec != null) {
            mediaCodec.stop();
            mediaCodec.release();
            mediaCodec = null;
        }

        CodecUtils.close(outPcmFileChannel);
    }
}
