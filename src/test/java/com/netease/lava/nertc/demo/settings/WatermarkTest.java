package com.netease.lava.nertc.demo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.netease.lava.nertc.demo.MainActivity;
import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.watermark.NERtcCanvasWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkConfig;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WatermarkTest {

    @Test
    public void localVideoWatermarkSavesImageTextAndTimestamp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalVideoWatermarkActivity.launch(main, true);
        Intent started = shadowOf(main).getNextStartedActivity();
        LocalVideoWatermarkActivity screen = Robolectric.buildActivity(LocalVideoWatermarkActivity.class, started).setup().get();
        File images = screen.getExternalFilesDir("watermark_img");
        File font = new File(screen.getExternalFilesDir("watermark_ttf"), "Waters_Mark_Simple.ttf");
        for (int i = 0; i < 100 && !(font.exists() && images.list().length == screen.getAssets().list("waters").length); i++) {
            Thread.sleep(50);
        }
        assertTrue(font.length() > 0);

        screen.findViewById(R.id.local_video_water_layout_add_time).performClick();
        screen.findViewById(R.id.local_video_water_layout_add_image).performClick();
        ((EditText) screen.findViewById(R.id.water_image_count)).setText("2");
        screen.findViewById(R.id.local_video_water_layout_add_text).performClick();
        ((EditText) screen.findViewById(R.id.water_text_content)).setText("hello");
        ((EditText) screen.findViewById(R.id.water_text_font_color)).setText("#ff336699");
        ((EditText) screen.findViewById(R.id.btn_select_txt_font_ttf_name)).setText("Waters_Mark_Simple");
        screen.findViewById(R.id.local_video_water_layout_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("设置水印同步返回结果："));
        assertTrue(screen.isFinishing());
        NERtcVideoWatermarkConfig config = LocalVideoWatermarkActivity.sLocalVideoWatermarkMap.get(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        assertEquals(NERtcVideoWatermarkConfig.WatermarkType.kNERtcWatermarkTypeText, config.watermarkType);
        assertEquals("hello", config.textWatermark.content);
        assertEquals(0xff336699, config.textWatermark.fontColor);
        assertEquals("Waters_Mark_Simple", config.textWatermark.fontNameOrPath);
        assertEquals(2, config.imageWatermark.imagePaths.size());
        assertTrue(new File(config.imageWatermark.imagePaths.get(0)).isFile());
        assertNotNull(config.timestampWatermark);
    }

    @Test
    public void canvasWatermarkSaveKeepsTheConfigPerChannelUserAndStream() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CanvasWatermarkActivity.launch(main, "room1", 1001L, false);
        Intent started = shadowOf(main).getNextStartedActivity();
        CanvasWatermarkActivity screen = Robolectric.buildActivity(CanvasWatermarkActivity.class, started).setup().get();

        screen.findViewById(R.id.water_layout_add_time).performClick();
        screen.findViewById(R.id.water_layout_add_text).performClick();
        ((EditText) screen.findViewById(R.id.water_text_content)).setText("hello");
        screen.findViewById(R.id.water_layout_add_image).performClick();
        ((EditText) screen.findViewById(R.id.water_image_count)).setText("2");
        ((EditText) screen.findViewById(R.id.water_image_fps)).setText("15");
        screen.findViewById(R.id.water_layout_save).performClick();

        assertTrue(screen.isFinishing());
        NERtcCanvasWatermarkConfig config = CanvasWatermarkActivity.sChannelCanvasWatermarkMap.get("room1").get(1001L)
                .get(NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
        assertEquals("hello", config.textWatermarks[0].content);
        assertEquals(2, config.imageWatermarks[0].images.length);
        assertEquals(15, config.imageWatermarks[0].fps);
        assertNotNull(config.timestampWatermark);
    }
}
