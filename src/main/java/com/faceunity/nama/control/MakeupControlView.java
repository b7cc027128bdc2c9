/*
 * Builds the makeup control panel: it inflates its layout, sets up a list of makeup items and a
 * discrete seek bar, and hands both to listeners constructed with this view. setSeekBarValue keeps
 * the bar in step with the chosen item.
 */
package com.faceunity.nama.control;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import app.ids.adapter.ItemAdapter;
import app.ids.control.BaseControlView;
import app.ids.control.MakeupItemListener;
import app.ids.control.ProgressListener;
import app.ids.data.MakeupController;
import app.ids.entity.MakeupItem;

import com.faceunity.nama.seekbar.DiscreteSeekBar;
import com.netease.lava.nertc.demo.R;

import java.util.ArrayList;

/**
 * 美妆参数控制器
 *
 */
public class MakeupControlView extends BaseControlView {
    public RecyclerView recyclerView;
    public DiscreteSeekBar seekBar;

    public ItemAdapter<MakeupItem> adapter;
    /**
     * 美妆数据控制器
     */
    public MakeupController controller;

    public MakeupControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(mContext).inflate(R.layout.layout_make_up_control, this);
        recyclerView = findViewById(R.id.recycler_view);
        seekBar = findViewById(R.id.seek_bar);
        setupRecyclerView(recyclerView);
        // The adapter starts with an empty list, so makeup items must be supplied through the
        // public adapter field afterwards.
        adapter = new ItemAdapter<>(new ArrayList<MakeupItem>(), new MakeupItemListener(this), R.layout.list_item_control_title_image_square);
        recyclerView.setAdapter(adapter);
        seekBar.setOnProgressChangeListener(new ProgressListener(this));
    }

    public final void setSeekBarValue(MakeupItem item) {
        if (item.bundle == null) {
            // INVISIBLE rather than GONE keeps the bar's layout space, so the list does not shift
            // when an item without a bundle is picked.
            seekBar.setVisibility(INVISIBLE);
        } else {
            seekBar.setVisibility(VISIBLE);
            // Intensity is scaled to whole-number progress and truncated, so 0.75 becomes 75 and
            // 0.333 becomes 33.
            seekBar.setProgress((int) (item.intensity * 100.0));
        }
    }
}
