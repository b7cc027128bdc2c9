package com.faceunity.nama.control;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ids.data.MakeupController;
import app.ids.data.PropController;
import app.ids.entity.FaceBeautyBean;
import app.ids.entity.FilterBean;
import app.ids.entity.MakeupItem;
import app.ids.entity.ModelAttributeData;
import app.ids.entity.PropItem;
import app.ids.module.BodyBeautyModule;
import app.ids.module.FaceBeautyModule;

import com.netease.lava.nertc.demo.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The beauty panels' example: a host screen under Robolectric shows each panel with data, then
 * picks its second item and moves its seek bar one step (as the keyboard's right key does) and
 * prints the panel and the value that reached the data source. Run it with:
 * mvn -q test -Dtest=BeautyPanels
 */
@RunWith(RobolectricTestRunner.class)
public class BeautyPanels {

    private static final int OFF = R.drawable.beauty_off_selector;
    private static final int ON = R.drawable.beauty_on_selector;

    @Test
    public void run() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        BodyBeautyControlView body = body(host);
        show(host, body, "body beauty panel");
        click(body.recyclerView, 1);
        step(body.seekBar);
        show(host, body, "长腿 picked, seek bar one step right");
        System.out.println("-- data source: LegSlimStrength = " + body.listener.getValue("LegSlimStrength"));

        FaceBeautyControlView face = face(host);
        show(host, face, "face beauty panel");
        face.findViewById(R.id.beauty_radio_skin_beauty).performClick();
        show(host, face, "美肤 tab");
        click(face.recyclerView, 1);
        step(face.seekBar);
        show(host, face, "美白 picked, seek bar one step right");
        System.out.println("-- data source: SkinWhiten = " + face.engine.getValue("SkinWhiten"));

        MakeupControlView makeup = makeup(host);
        show(host, makeup, "makeup panel");
        click(makeup.recyclerView, 1);
        step(makeup.seekBar);
        show(host, makeup, "淡妆 picked, seek bar one step right");
        System.out.println("-- data source: makeup " + makeup.controller.current.bundle
                + ", intensity " + makeup.controller.current.intensity);

        PropControlView prop = prop(host);
        show(host, prop, "prop panel");
        click(prop.recyclerView, 1);
        show(host, prop, "second prop picked");
        System.out.println("-- data source: prop #" + prop.adapter.data.indexOf(prop.controller.current));
    }

    static BodyBeautyControlView body(Activity host) {
        BodyBeautyControlView view = new BodyBeautyControlView(host, null);
        view.setBodyData(new BodyBeautyModule());
        return view;
    }

    static FaceBeautyControlView face(Activity host) {
        FaceBeautyControlView view = new FaceBeautyControlView(host, null);
        view.engine = new FaceBeautyModule();
        view.skinItems = new ArrayList<>(Arrays.asList(
                new FaceBeautyBean("SkinSmooth", R.string.beauty_skin_smooth, OFF, ON),
                new FaceBeautyBean("SkinWhiten", R.string.beauty_skin_whiten, OFF, ON)));
        view.faceShapeItems = new ArrayList<>(Arrays.asList(
                new FaceBeautyBean("FaceThin", R.string.beauty_face_thin, OFF, ON),
                new FaceBeautyBean("EyeEnlarge", R.string.beauty_eye_enlarge, OFF, ON)));
        view.valueMap = new HashMap<>();
        for (String key : new String[]{"SkinSmooth", "SkinWhiten", "FaceThin", "EyeEnlarge"}) {
            view.valueMap.put(key, new ModelAttributeData(0.0, 0.0, 0.0, 1.0));
        }
        view.filterItems = new ArrayList<>(Arrays.asList(
                new FilterBean(OFF, R.string.beauty_filter_origin, 0.0),
                new FilterBean(ON, R.string.beauty_filter_natural, 0.4)));
        view.filterAdapter.setData(view.filterItems);
        return view;
    }

    static MakeupControlView makeup(Activity host) {
        MakeupControlView view = new MakeupControlView(host, null);
        view.controller = new MakeupController();
        view.adapter.setData(new ArrayList<>(Arrays.asList(
                new MakeupItem(null, OFF, R.string.beauty_makeup_none, 0.0),
                new MakeupItem("makeup/light.bundle", ON, R.string.beauty_makeup_light, 0.7))));
        return view;
    }

    static PropControlView prop(Activity host) {
        PropControlView view = new PropControlView(host, null);
        view.controller = new PropController();
        view.adapter.setData(new ArrayList<>(Arrays.asList(
                new PropItem(OFF), new PropItem(ON))));
        return view;
    }

    static void click(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** One step of the seek bar to the right, as the keyboard's right key moves it. */
    static void step(SeekBar seekBar) {
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void show(Activity host, View panel, String title) {
        if (panel.getParent() == null) {
            host.setContentView(panel);
        }
        idle();
        System.out.println("==== " + title);
        print(panel, "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getParent() instanceof RecyclerView) {
            TextView title = view.findViewById(R.id.tv_control);
            System.out.println(indent + (view.isSelected() ? "[item, selected] " : "[item] ")
                    + (title != null ? title.getText() : "#" + ((RecyclerView) view.getParent()).getChildAdapterPosition(view)));
        } else if (view instanceof CompoundButton) {
            System.out.println(indent + (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + ((TextView) view).getText());
        } else if (view instanceof SeekBar) {
            SeekBar bar = (SeekBar) view;
            System.out.println(indent + "[slider " + bar.getProgress() + " in " + bar.getMin() + ".." + bar.getMax() + "]");
        } else if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
