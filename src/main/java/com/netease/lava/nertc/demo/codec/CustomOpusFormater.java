/*
 * Appends pre-decode Opus frames to a binary file, one record per frame: a 4-byte length, an
 * 8-byte frame duration in ms, then the payload bytes.
 */
package com.netease.lava.nertc.demo.codec;

import com.netease.lava.nertc.sdk.predecoder.NERtcPreDecodeFrameInfo;

import java.io.File;
import java.io.RandomAccessFile;

public class CustomOpusFormater {

    private RandomAccessFile opusOutRandomFile;

    private byte[] rawOpusBytes;

    public CustomOpusFormater(String outPath, int sampleRate, int channel) {
        try {

            // The file is named raw_<sampleRate>_<channel>.custom_opus inside outPath; if opening
            // fails the field stays null, and every later write throws inside the catch in
            // putOpusData.
            opusOutRandomFile = new RandomAccessFile(new File(outPath, "raw_" + sampleRate + "_" + channel + ".custom_opus"), "rw");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putOpusData(NERtcPreDecodeFrameInfo preDecOpusFrameInfo) {

        try {

            // The scratch buffer only grows, so once it fits the largest frame seen it is reused
            // for every later frame.
            if (rawOpusBytes == null || rawOpusBytes.length < preDecOpusFrameInfo.length) {
                rawOpusBytes = new byte[preDecOpusFrameInfo.length];
            }

            // bytebuff -> bytes
            preDecOpusFrameInfo.data.get(rawOpusBytes, 0, preDecOpusFrameInfo.length);

            // bytebuff 切换 读模式
            preDecOpusFrameInfo.data.flip();

            // The flip above resets the frame buffer's position to 0 with its limit at the bytes
            // read, so the data can be read again from the start.
            opusOutRandomFile.writeInt(preDecOpusFrameInfo.length);

            opusOutRandomFile.writeLong(preDecOpusFrameInfo.audioInfo.perTimeMs);

            opusOutRandomFile.write(rawOpusBytes, 0, preDecOpusFrameInfo.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        CodecUtils.close(opusOutRandomFile);
    }

}
