/*
 * Reads a media file's metadata with MediaMetadataRetriever into a plain MetaData holder.
 * getMediaInfo uses a new retriever on each call and fills a field only when its key yields a
 * non-empty string, so missing keys leave defaults. It releases the retriever in finally whether
 * or not extraction failed. If setting the data source throws, it returns null; if a later step
 * throws, it returns the partly filled object.
 */
package com.netease.lava.nertc.demo.external;

import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.netease.lava.nertc.demo.utils.DemoUtil;

import java.util.Locale;

/**
 * 视频文件信息
 */
public class MediaMetadata {
    private String TAG = MediaMetadata.class.getSimpleName();
    public static final String MIMETYPE_VIDEO = "video/";
    public static final String MIMETYPE_AUDIO = "audio/";

    public MetaData getMediaInfo(String filePath) {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        MetaData metaData = null;
        try {
            metadataRetriever.setDataSource(filePath);
            metaData = new MetaData();
            // 获取mime_type
            metaData.mimeType = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            // 是否含有视频
            String hasVideo = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            // Only the exact string "yes" sets the flag; any other value or null leaves it false.
            if ("yes".equals(hasVideo)) {
                metaData.hasVideo = true;
            }
            // 是否含有音频
            String hasAudio = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            if ("yes".equals(hasAudio)) {
                metaData.hasAudio = true;
            }
            // 视频的宽高（如果有视频）
            String width = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // Absent width, height or rotation keys leave those fields at 0.
            if (!TextUtils.isEmpty(width)) {
                metaData.width = DemoUtil.parseStrToInt(width);
            }
            String height = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (!TextUtils.isEmpty(height)) {
                metaData.height = DemoUtil.parseStrToInt(height);
            }
            // 视频的角度（如果有视频）
            String rotation = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (!TextUtils.isEmpty(rotation)) {
                metaData.rotation = DemoUtil.parseStrToInt(rotation);
            }
            // 获取视频的 framerate（api >= 23）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String captureFps = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
                if (!TextUtils.isEmpty(captureFps)) {
                    // The parsed float is rounded to the nearest integer, for example 29.97
                    // becomes 30.
                    metaData.fps = Math.round(Float.valueOf(DemoUtil.parseStrToFloat(captureFps)));
                }
            }
            // 获取视频时长
            String duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(duration)) {
                // Both fields receive the same value, in milliseconds, so originDuration keeps the
                // file's length even if duration is changed later.
                metaData.originDuration = metaData.duration = DemoUtil.parseStrToInt(duration);
            }
            // 文件的比特率
            String bitrate = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            if (!TextUtils.isEmpty(bitrate)) {
                metaData.bitrate = DemoUtil.parseStrToInt(bitrate);
            }
            // 文件的日期信息
            String date = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
            // Stored as the raw retriever string, which may be null.
            metaData.date = date;
        } catch (Exception e) {
            Log.e(TAG, "getMediaInfo failed ", e);
        } finally {
            try {
                // Runs in finally so the retriever is released even after a failure; an exception
                // from release is only logged.
                metadataRetriever.release();
            } catch (Exception e) {
                Log.e(TAG, "getMediaInfo release metadataRetriever failed ", e);
            }
        }
        return metaData;
    }

    /**
     * Plain holder filled by getMediaInfo; any field whose key was missing keeps its default of
     * false, 0 or null.
     */
    public static class MetaData {
        public String mimeType;
        public boolean hasVideo;
        public boolean hasAudio;
        public int width;
        public int height;
        public int rotation;
        public int fps;
        public int duration;
        public int originDuration;
        public int bitrate;
        public String date;

        @Override
        public String toString() {
            // Formatted with the default locale; originDuration is not included.
            return String.format(Locale.getDefault(), "mimetype = %s,hasVideo = %b,hasAudio = %b,width = %d,height = %d," +
                            "rotation = %d,fps = %d,duration = %d,bitrate = %d,date = %s",
                    mimeType, hasVideo, hasAudio, width, height, rotation, fps, duration, bitrate, date);
        }
    }
}
