/*
 * Builds the prop and sticker panel: it inflates its layout, sets up the recycler view through the
 * base class, and attaches an adapter whose listener holds this view. Unlike the makeup panel, it
 * has only the item list and no seek bar.
 */
package com.faceunity.nama.control;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import app.ids.adapter.ItemAdapter;
import app.ids.control.BaseControlView;
import app.ids.control.PropItemListener;
import app.ids.data.PropController;
import app.ids.entity.PropItem;

import com.netease.lava.nertc.demo.R;

import java.util.ArrayList;

/**
 * 道具 贴纸
 *
 */
public class PropControlView extends BaseControlView {

    public RecyclerView recyclerView;
    public ItemAdapter<PropItem> adapter;

    /**
     * 道具数据控制器
     */
    public PropController controller;

    public PropControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(mContext).inflate(R.layout.layout_effect_control, this);
        recyclerView = findViewById(R.id.recycler_view);
        setupRecyclerView(recyclerView);
        // The adapter begins empty and uses the circular image item layout; items reach it later
        // through the public adapter field.
        adapter = new ItemAdapter<>(new ArrayList<PropItem>(), new PropItemListener(this), R.layout.list_item_control_image_circle);
        recyclerView.setAdapter(adapter);
    }

}
