/*
 * Beauty panel whose skin, face shape and filter tabs share one list, seek bar and recover button.
 * onGroupChecked swaps adapter and control visibility for the checked tab, loads the selected
 * item's value from the FaceBeautyDataSource into the seek bar, and slides the bottom panel open,
 * while an id of -1 slides it closed. Values are written with updateValue and compared against
 * per-key defaults in valueMap to enable recover. Helper listeners and binders receive this view
 * and call back into its public members.
 */
package com.faceunity.nama.control;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ids.adapter.BaseListAdapter;
import app.ids.adapter.BaseViewHolder;
import app.ids.api.FaceBeautyDataSource;
import app.ids.control.BaseControlView;
import app.ids.control.BottomLayoutAnimatorListener;
import app.ids.control.FaceBeautyItemBinder;
import app.ids.control.FaceBeautyRecoverClickListener;
import app.ids.control.FaceBeautySeekBarListener;
import app.ids.control.FaceBeautySwitchListener;
import app.ids.control.FaceBeautyTouchListener;
import app.ids.control.FilterItemBinder;
import app.ids.entity.FaceBeautyBean;
import app.ids.entity.FilterBean;
import app.ids.entity.ModelAttributeData;
import app.ids.module.FaceBeautyModule;
import app.util.DoubleUtils;

import com.faceunity.nama.checkbox.CheckGroup;
import com.faceunity.nama.seekbar.DiscreteSeekBar;
import com.netease.lava.nertc.demo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FaceBeautyControlView extends BaseControlView {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Read and written for every value; the filter branches cast it to FaceBeautyModule to read
     * filterIndex, so it must be that type once the filter tab is used.
     */
    public FaceBeautyDataSource engine;
    /**
     * Selected position in skinItems; the face shape selection below starts at 1, not 0.
     */
    public int skinIndex = 0;
    public ArrayList<FaceBeautyBean> skinItems;
    public int faceShapeIndex = 1;
    public ArrayList<FaceBeautyBean> faceShapeItems;
    /**
     * Per-key default, standard value and slider range for skin and face shape keys; it and the
     * item lists must be set before a tab is checked, since they are dereferenced without checks.
     */
    public HashMap<String, ModelAttributeData> valueMap;
    public DiscreteSeekBar seekBar;
    public LinearLayout recoverLayout;
    public ImageView recoverIcon;
    public TextView recoverText;
    public BaseListAdapter<FilterBean> filterAdapter;
    public BaseListAdapter<FaceBeautyBean> itemAdapter;
    public View divider;
    public LinearLayout bottomView;
    public SwitchCompat switchCompat;
    public CheckGroup radioGroup;
    public ArrayList<FilterBean> filterItems;
    public RecyclerView recyclerView;

    /**
     * Both adapters start empty and neither is attached to recyclerView here; onGroupChecked
     * attaches one per tab.
     */
    public FaceBeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(mContext).inflate(R.layout.layout_face_beauty_control, this);
        recyclerView = findViewById(R.id.recycler_view);
        seekBar = findViewById(R.id.seek_bar);
        radioGroup = findViewById(R.id.beauty_radio_group);
        recoverLayout = findViewById(R.id.lyt_beauty_recover);
        recoverIcon = findViewById(R.id.iv_beauty_recover);
        recoverText = findViewById(R.id.tv_beauty_recover);
        divider = findViewById(R.id.iv_line);
        bottomView = findViewById(R.id.fyt_bottom_view);
        switchCompat = findViewById(R.id.switch_compat);
        setupRecyclerView(recyclerView);

        filterAdapter = new BaseListAdapter<>(new ArrayList<>(),
                new FilterItemBinder(this),
                R.layout.list_item_control_title_image_square);
        itemAdapter = new BaseListAdapter<>(new ArrayList<>(),
                new FaceBeautyItemBinder(this),
                R.layout.list_item_control_title_image_circle);

        findViewById(R.id.fyt_bottom_view).setOnTouchListener(FaceBeautyTouchListener.INSTANCE);
        radioGroup.setOnCheckedChangeListener(this::onGroupChecked);
        seekBar.setOnProgressChangeListener(new FaceBeautySeekBarListener(this));
        recoverLayout.setOnClickListener(new FaceBeautyRecoverClickListener(this));
        switchCompat.setOnCheckedChangeListener(new FaceBeautySwitchListener(this));
    }

    /**
     * Works in two passes: the first sets which controls show for the checked id, the second loads
     * the list and seek bar. The three tab ids end by opening the bottom panel, -1 closes it, and
     * any other id returns after the first pass.
     */
    public void onGroupChecked(CheckGroup group, int checkedId) {
        if (checkedId == R.id.beauty_radio_skin_beauty || checkedId == R.id.beauty_radio_face_shape) {
            seekBar.setVisibility(VISIBLE);
            recoverLayout.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
            switchCompat.setVisibility(VISIBLE);

        } else if (checkedId == R.id.beauty_radio_filter) {
            // Filter index 0 gets no slider, so the bar shows only when another filter is
            // selected.
            seekBar.setVisibility(((FaceBeautyModule) engine).filterIndex != 0 ? VISIBLE : INVISIBLE);
            recoverLayout.setVisibility(GONE);
            divider.setVisibility(GONE);
            switchCompat.setVisibility(VISIBLE);

        } else if (checkedId == -1) {
            // For -1 the beauty effect is enabled here and again in the final branch below, and
            // the switch is hidden.
            engine.enableFaceBeauty(true);
            switchCompat.setVisibility(INVISIBLE);
        }

        if (checkedId == R.id.beauty_radio_skin_beauty) {
            itemAdapter.setData(skinItems);
            recyclerView.setAdapter(itemAdapter);
            FaceBeautyBean selectedItem = skinItems.get(skinIndex);
            double value = engine.getValue(selectedItem.key); // 获取当前值
            double standValue = valueMap.get(selectedItem.key).standValue; // 获取基准值
            double ratio = valueMap.get(selectedItem.key).maxRange; // 获取范围参数
            updateSeekBar(value, standValue, ratio);
            // Recover reflects skin items only, so face shape edits do not enable it on this tab.
            setRecoverEnable(hasSkinChanges());
        } else if (checkedId == R.id.beauty_radio_face_shape) {
            itemAdapter.setData(faceShapeItems);
            recyclerView.setAdapter(itemAdapter);
            FaceBeautyBean selectedItem = faceShapeItems.get(faceShapeIndex);
            double value = engine.getValue(selectedItem.key); // 获取当前值
            double standValue = valueMap.get(selectedItem.key).standValue; // 获取基准值
            double ratio = valueMap.get(selectedItem.key).maxRange; // 获取范围参数
            updateSeekBar(value, standValue, ratio);
            setRecoverEnable(hasFaceShapeChanges());
        } else if (checkedId == R.id.beauty_radio_filter) {
            recyclerView.setAdapter(filterAdapter);
            // Scrolls the selected filter into view after the adapter swap.
            recyclerView.scrollToPosition(((FaceBeautyModule) engine).filterIndex);
            int selectedFilterIndex = ((FaceBeautyModule) engine).filterIndex;
            if (selectedFilterIndex == 0) {
                seekBar.setVisibility(INVISIBLE);
            } else {
                // Filter intensity uses standValue 0.0 and ratio 1.0, mapping onto 0 to 100; an
                // intensity of 0.4 gives progress 40.
                updateSeekBar(filterItems.get(selectedFilterIndex).intensity, 0.0, 1.0);
            }

        } else {
            if (checkedId == -1) {
                animateBottomPadding(false);
                engine.enableFaceBeauty(true);
            }
            return;
        }
        // Reached only for the three tab ids, which all open the panel.
        animateBottomPadding(true);
    }

    /**
     * True once any face shape value differs from its default; the selected item is tested first
     * and then again within the loop.
     */
    public final boolean hasFaceShapeChanges() {
        FaceBeautyBean selectedItem = faceShapeItems.get(faceShapeIndex);
        if (!DoubleUtils.isEqual(engine.getValue(selectedItem.key), valueMap.get(selectedItem.key).defaultValue)) {
            return true;
        }
        for (FaceBeautyBean item : faceShapeItems) {
            if (!DoubleUtils.isEqual(engine.getValue(item.key), valueMap.get(item.key).defaultValue)) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasSkinChanges() {
        FaceBeautyBean selectedItem = skinItems.get(skinIndex);
        if (!DoubleUtils.isEqual(engine.getValue(selectedItem.key), valueMap.get(selectedItem.key).defaultValue)) {
            return true;
        }
        for (FaceBeautyBean item : skinItems) {
            if (!DoubleUtils.isEqual(engine.getValue(item.key), valueMap.get(item.key).defaultValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes each item's default to the engine, then refreshes the seek bar from the value read
     * back for the item at selectedIndex, which must be valid for items; redraws the list and
     * disables recover.
     */
    public final void resetItems(ArrayList<FaceBeautyBean> items, int selectedIndex) {
        for (FaceBeautyBean item : items) {
            double value = valueMap.get(item.key).defaultValue;
            engine.updateValue(item.key, value);
        }

        FaceBeautyBean selectedItem = items.get(selectedIndex);
        double value = engine.getValue(selectedItem.key); // 获取当前值
        double standValue = valueMap.get(selectedItem.key).standValue; // 获取基准值
        double ratio = valueMap.get(selectedItem.key).maxRange; // 获取范围参数
        updateSeekBar(value, standValue, ratio);
        itemAdapter.notifyDataSetChanged();
        setRecoverEnable(false);
    }

    /**
     * Shows the closed icon when the item's value equals its standard value and the open icon
     * otherwise; a null helper skips both the icon and the refresh, and notifyDataSetChanged
     * rebinds every row.
     */
    public static void refreshItem(FaceBeautyControlView faceBeautyControlView,
                                   BaseViewHolder helper, FaceBeautyBean item) {
        double value = faceBeautyControlView.engine.getValue(item.key); // 获取当前值
        double standValue = faceBeautyControlView.valueMap.get(item.key).standValue; // 获取基准值
        if (helper != null) {
            helper.setImageResource(R.id.iv_control, DoubleUtils.isEqual(value, standValue) ? item.closeRes : item.openRes);
            faceBeautyControlView.itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static bridge for the helper classes; a null enable throws NullPointerException on unboxing.
     */
    public static void updateRecoverEnabled(FaceBeautyControlView faceBeautyControlView, Boolean enable) {
        faceBeautyControlView.setRecoverEnable(enable);
    }

    private void setRecoverEnable(Boolean enable) {
        float alpha = enable ? 1.0f : 0.6f;
        recoverIcon.setAlpha(alpha);
        recoverText.setAlpha(alpha);
        recoverLayout.setEnabled(enable);
    }

    /**
     * 控制美颜底部布局
     *
     * @param isSelected false：隐藏
     */
    public final void animateBottomPadding(boolean isSelected) {
        // isBottomShow and bottomLayoutAnimator are inherited; a request for the state already set
        // returns before any animation starts.
        if (isBottomShow == isSelected) {
            return;
        }

        Resources res = getResources();
        // Opening animates from the x1 dimension to x268, closing the reverse.
        final int start = isSelected ? res.getDimensionPixelSize(R.dimen.x1) : res.getDimensionPixelSize(R.dimen.x268);
        final int end = isSelected ? getResources().getDimensionPixelSize(R.dimen.x268) : getResources().getDimensionPixelSize(R.dimen.x1);
        // A running animation is ended first, jumping it to its final value, so the old and new
        // animators do not both drive the panel.
        if (bottomLayoutAnimator != null && bottomLayoutAnimator.isRunning()) {
            bottomLayoutAnimator.end();
        }
        bottomLayoutAnimator = ValueAnimator.ofInt(start, end).setDuration(150);
        bottomLayoutAnimator.addUpdateListener(new BottomLayoutAnimatorListener(this, start, end, isSelected));
        bottomLayoutAnimator.start();
        // The state flips as soon as the 150 ms animation starts, not when it finishes.
        isBottomShow = isSelected;
    }

    /**
     * standValue of exactly 0.5 gives a -50 to 50 range, otherwise 0 to 100, with progress value *
     * 100 / ratio truncated; value 0.75 with ratio 1.0 gives 25 when centred and 75 otherwise.
     */
    public final void updateSeekBar(double value, double standValue, double ratio) {
        if (standValue == 0.5) {
            seekBar.setMin(-50);
            seekBar.setMax(50);
            seekBar.setProgress((int) (value * 100 / ratio - 50));
        } else {
            seekBar.setMin(0);
            seekBar.setMax(100);
            seekBar.setProgress((int) (value * 100 / ratio));
        }
        seekBar.setVisibility(VISIBLE);
    }
}
