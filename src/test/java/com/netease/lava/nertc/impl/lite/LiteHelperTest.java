package com.netease.lava.nertc.impl.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.netease.lava.nertc.impl.live.NERtcLiveStreamHelper;
import com.netease.lava.nertc.sdk.live.NERtcLiveConfig;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamImageInfo;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamLayout;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamUserTranscoding;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkTextConfig;
import com.netease.yunxin.lite.model.LiteSDKVideoEncodeConfig;
import com.netease.yunxin.lite.model.live.LiteSDKLiveConfig;
import com.netease.yunxin.lite.model.live.LiteSDKLiveStreamTaskInfo;
import com.netease.yunxin.lite.model.live.LiteSDKLiveStreamUserTranscoding;
import com.netease.yunxin.lite.video.encode.watermark.LiteSDKVideoWatermarkConfig;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK's configs reach the engine's models with the right values.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteHelperTest {

    @Test
    public void videoConfigReachesTheEngineModel() {
        NERtcVideoConfig videoConfig = new NERtcVideoConfig();
        videoConfig.width = 640;
        videoConfig.height = 360;
        videoConfig.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
        videoConfig.mirrorMode = NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_DISABLED;
        videoConfig.frontCamera = false;
        videoConfig.bitrate = 800;
        videoConfig.minBitrate = 200;
        videoConfig.degradationPrefer = null;

        LiteSDKVideoEncodeConfig config = LiteHelper.getLiteVideoConfig(videoConfig);
        assertEquals(640, config.width);
        assertEquals(360, config.height);
        assertEquals(24, config.frameRate);
        assertEquals(2, config.mirrorMode);
        assertEquals(false, config.frontCamera);
        assertEquals(800, config.bitrate);
        assertEquals(200, config.minBitrate);
        assertEquals(0, config.degradationPreference);
    }

    @Test
    public void textWatermarkReachesTheEngineModelAlone() {
        NERtcVideoWatermarkConfig watermark = new NERtcVideoWatermarkConfig();
        watermark.watermarkType = NERtcVideoWatermarkConfig.WatermarkType.kNERtcWatermarkTypeText;
        watermark.textWatermark = new NERtcVideoWatermarkTextConfig();
        watermark.textWatermark.content = "hello";
        watermark.textWatermark.fontSize = 20;
        watermark.textWatermark.fontColor = 0xFFFF0000;
        watermark.textWatermark.offsetX = 10;
        watermark.textWatermark.wmAlpha = 0.5f;

        LiteSDKVideoWatermarkConfig config = LiteHelper.getLiteVideoWatermarkConfig(watermark);
        assertEquals(1, config.watermarkType);
        assertEquals("hello", config.textWatermark.content);
        assertEquals(20, config.textWatermark.fontSize);
        assertEquals(0xFFFF0000, config.textWatermark.fontColor);
        assertEquals(10, config.textWatermark.offsetX);
        assertEquals(0.5f, config.textWatermark.wmAlpha, 0f);
        assertNull(config.imageWatermark);
        assertNull(config.timestampWatermark);

        // a type without its config is no watermark
        watermark.textWatermark = null;
        assertNull(LiteHelper.getLiteVideoWatermarkConfig(watermark));
    }

    @Test
    public void liveStreamTaskReachesTheEngineModel() {
        NERtcLiveStreamTaskInfo task = new NERtcLiveStreamTaskInfo();
        task.taskId = "task1";
        task.url = "rtmp://127.0.0.1/live/1";
        task.liveMode = NERtcLiveStreamTaskInfo.NERtcLiveStreamMode.kNERtcLsModeAudio;
        task.layout = new NERtcLiveStreamLayout();
        task.layout.width = 720;
        task.layout.height = 1280;
        task.layout.backgroundColor = 0x80FF0000;
        task.layout.backgroundImg = image("single.png", 0);
        task.layout.backgroundImgList = new ArrayList<>();
        task.layout.backgroundImgList.add(image("first.png", 3));
        task.layout.userTranscodingList = new ArrayList<>();
        NERtcLiveStreamUserTranscoding user = new NERtcLiveStreamUserTranscoding();
        user.uid = 1001;
        user.audioPush = true;
        user.width = 360;
        task.layout.userTranscodingList.add(user);
        task.config = new NERtcLiveConfig();
        task.config.audioBitrate = 64;
        task.config.sampleRate = NERtcLiveConfig.NERtcLiveStreamAudioSampleRate.NERtcLiveStreamAudioSampleRate32000;

        LiteSDKLiveStreamTaskInfo info = NERtcLiveStreamHelper.convertLiveStreamTaskInfo(task);
        assertEquals("task1", info.taskId);
        assertEquals(LiteSDKLiveStreamTaskInfo.LiteSDKLiveStreamMode.kLiteSDKLsModeAudio, info.liveMode);
        assertEquals(0xFF0000, info.layout.backgroundColor);
        // the list wins over the single image
        assertEquals(1, info.layout.backgroundImgArray.length);
        assertEquals("first.png", info.layout.backgroundImgArray[0].url);
        assertEquals(3, info.layout.backgroundImgArray[0].zOrder);
        assertEquals(1001, info.layout.userTranscodingArray[0].uid);
        assertEquals(360, info.layout.userTranscodingArray[0].width);
        assertEquals(LiteSDKLiveStreamUserTranscoding.LiteSDKLiveStreamVideoScaleMode.kLiteSDKLsModeVideoScaleFit,
                info.layout.userTranscodingArray[0].adaption);
        assertEquals(64, info.config.audioBitrate);
        assertEquals(LiteSDKLiveConfig.LiteSDKLiveStreamAudioSampleRate.LiteSDKLiveStreamAudioSampleRate32000,
                info.config.sampleRate);

        // the caller's extra data goes with the task also without a config
        task.config = null;
        task.extraInfo = "extra";
        assertEquals("extra", NERtcLiveStreamHelper.convertLiveStreamTaskInfo(task).extraInfo);
    }

    private static NERtcLiveStreamImageInfo image(String url, int zOrder) {
        NERtcLiveStreamImageInfo image = new NERtcLiveStreamImageInfo();
        image.url = url;
        image.zOrder = zOrder;
        return image;
    }
}
