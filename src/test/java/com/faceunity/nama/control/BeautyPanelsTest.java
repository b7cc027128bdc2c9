package com.faceunity.nama.control;

import static com.faceunity.nama.control.BeautyPanels.click;
import static com.faceunity.nama.control.BeautyPanels.idle;
import static com.faceunity.nama.control.BeautyPanels.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.netease.lava.nertc.demo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each beauty panel on a host screen, with the example's data: a click on a list item selects it,
 * and the seek bar moved by the user sets the selected item's value in the data source.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautyPanelsTest {

    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void show(View panel) {
        host.setContentView(panel);
        idle();
    }

    @Test
    public void bodyItemAndSeekBar() {
        BodyBeautyControlView body = BeautyPanels.body(host);
        show(body);
        click(body.recyclerView, 3);
        assertEquals(3, body.selectedIndex);
        assertTrue(body.recyclerView.findViewHolderForAdapterPosition(3).itemView.isSelected());
        // ShoulderSlimStrength: base 0.5 on a centred -50..50 bar
        assertEquals(-50, body.seekBar.getMin());
        assertEquals(0, body.seekBar.getProgress());
        step(body.seekBar);
        assertTrue(body.seekBar.getProgress() > 0);
        assertEquals(0.5 + body.seekBar.getProgress() / 100.0, body.listener.getValue("ShoulderSlimStrength"), 1e-9);
        assertTrue(body.recoverLayout.isEnabled());
        body.recoverLayout.performClick();
        assertEquals(0.5, body.listener.getValue("ShoulderSlimStrength"), 1e-9);
    }

    @Test
    public void faceItemAndSeekBar() {
        FaceBeautyControlView face = BeautyPanels.face(host);
        show(face);
        face.findViewById(R.id.beauty_radio_skin_beauty).performClick();
        idle();
        assertEquals(View.VISIBLE, face.switchCompat.getVisibility());
        click(face.recyclerView, 1);
        assertEquals(1, face.skinIndex);
        step(face.seekBar);
        assertTrue(face.seekBar.getProgress() > 0);
        assertEquals(face.seekBar.getProgress() / 100.0, face.engine.getValue("SkinWhiten"), 1e-9);
        assertEquals(0.0, face.engine.getValue("SkinSmooth"), 1e-9);
        assertTrue(face.recoverLayout.isEnabled());
    }

    @Test
    public void makeupItemAndSeekBar() {
        MakeupControlView makeup = BeautyPanels.makeup(host);
        show(makeup);
        click(makeup.recyclerView, 1);
        assertSame(makeup.adapter.data.get(1), makeup.controller.current);
        assertEquals(70, makeup.seekBar.getProgress());
        step(makeup.seekBar);
        assertTrue(makeup.seekBar.getProgress() > 70);
        assertEquals(makeup.seekBar.getProgress() / 100.0, makeup.controller.current.intensity, 1e-9);
        click(makeup.recyclerView, 0);
        assertEquals(View.INVISIBLE, makeup.seekBar.getVisibility());
    }

    @Test
    public void propItem() {
        PropControlView prop = BeautyPanels.prop(host);
        show(prop);
        click(prop.recyclerView, 1);
        assertSame(prop.adapter.data.get(1), prop.controller.current);
        assertTrue(prop.recyclerView.findViewHolderForAdapterPosition(1).itemView.isSelected());
    }
}
