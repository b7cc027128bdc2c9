/*
 * Body-shaping panel: setBodyData fixes seven items and their value ranges, fills the list, and
 * syncs the seek bar and recover button to the selected item. Current values come from the
 * BodyBeautyDataSource, and resetValues writes defaults through the BodyBeautyModule's attribute
 * setters. Helper listeners and the item binder receive this view and call back into its public
 * members. setBodyData must run before the others, since items, valueMap and listener stay null
 * until then.
 */
package com.faceunity.nama.control;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ids.adapter.BaseListAdapter;
import app.ids.api.BodyBeautyDataSource;
import app.ids.control.BaseControlView;
import app.ids.control.BodyBeautyItemBinder;
import app.ids.control.BodyBeautyRecoverClickListener;
import app.ids.control.BodyBeautySeekBarListener;
import app.ids.control.BodyBeautySwitchListener;
import app.ids.control.BodyBeautyTouchListener;
import app.ids.entity.BodyBeautyBean;
import app.ids.entity.ModelAttributeData;
import app.ids.module.BodyBeautyModule;
import app.util.DoubleUtils;

import com.faceunity.nama.seekbar.DiscreteSeekBar;
import com.netease.lava.nertc.demo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BodyBeautyControlView extends BaseControlView {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Per-key default, standard value and slider range; every key in items must be present, as
     * results of get are dereferenced without a check.
     */
    public HashMap<String, ModelAttributeData> valueMap;
    public DiscreteSeekBar seekBar;
    public LinearLayout recoverLayout;
    public ImageView recoverIcon;
    public TextView recoverText;
    public SwitchCompat switchCompat;
    public BaseListAdapter<BodyBeautyBean> adapter;
    public ArrayList<BodyBeautyBean> items;
    /**
     * Position in items of the selected entry; it picks which value the seek bar shows and which
     * item hasChanges tests first.
     */
    public int selectedIndex = 0;
    public BodyBeautyDataSource listener;
    public RecyclerView recyclerView;

    /**
     * The list adapter starts empty but is attached at once; entries appear only after setBodyData
     * replaces its data.
     */
    public BodyBeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(mContext).inflate(R.layout.layout_body_beauty_control, this);
        recyclerView = findViewById(R.id.recycler_view);
        seekBar = findViewById(R.id.seek_bar);
        recoverLayout = findViewById(R.id.lyt_beauty_recover);
        recoverIcon = findViewById(R.id.iv_beauty_recover);
        recoverText = findViewById(R.id.tv_beauty_recover);
        switchCompat = findViewById(R.id.switch_compat);
        setupRecyclerView(recyclerView);
        adapter = new BaseListAdapter<>(new ArrayList<>(),
                new BodyBeautyItemBinder(this),
                R.layout.list_item_control_title_image_circle);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.cyt_main).setOnTouchListener(BodyBeautyTouchListener.INSTANCE);
        seekBar.setOnProgressChangeListener(new BodyBeautySeekBarListener(this));
        findViewById(R.id.lyt_beauty_recover).setOnClickListener(new BodyBeautyRecoverClickListener(this));
        switchCompat.setOnCheckedChangeListener(new BodyBeautySwitchListener(this));
    }

    /**
     * 依据参数对view进行数据初始化
     *
     * @param listener
     */
    public void setBodyData(BodyBeautyDataSource listener) {
        this.listener = listener;

        // 美体菜单项
        ArrayList<BodyBeautyBean> list = new ArrayList<>();
        list.add(new BodyBeautyBean("BodySlimStrength", R.string.slimming, R.drawable.icon_body_slimming_close_selector,
                R.drawable.icon_body_slimming_open_selector));
        list.add(new BodyBeautyBean("LegSlimStrength", R.string.long_legs, R.drawable.icon_body_stovepipe_close_selector,
                R.drawable.icon_body_stovepipe_open_selector));
        list.add(new BodyBeautyBean("WaistSlimStrength", R.string.thin_waist, R.drawable.icon_body_waist_close_selector,
                R.drawable.icon_body_waist_open_selector));
        list.add(new BodyBeautyBean("ShoulderSlimStrength", R.string.beautify_shoulder,
                R.drawable.icon_body_shoulder_close_selector, R.drawable.icon_body_shoulder_open_selector));
        list.add(new BodyBeautyBean("HipSlimStrength", R.string.beautify_hip_slim, R.drawable.icon_body_hip_close_selector,
                R.drawable.icon_body_hip_open_selector));
        list.add(new BodyBeautyBean("HeadSlim", R.string.beautify_head_slim,
                R.drawable.icon_body_little_head_close_selector, R.drawable.icon_body_little_head_open_selector));
        list.add(new BodyBeautyBean("LegSlim", R.string.beautify_leg_thin_slim,
                R.drawable.icon_body_thin_leg_close_selector, R.drawable.icon_body_thin_leg_open_selector));
        // items and the adapter's data hold the same seven entries in the same order, so
        // selectedIndex means the same item in both.
        items = list;

        // update view
        adapter.data.clear();
        adapter.data.addAll(list);
        adapter.notifyDataSetChanged();

        // update value
        HashMap<String, ModelAttributeData> map = new HashMap<>();
        map.put("BodySlimStrength", new ModelAttributeData(0.0, 0.0, 0.0, 1.0));
        map.put("LegSlimStrength", new ModelAttributeData(0.0, 0.0, 0.0, 1.0));
        map.put("WaistSlimStrength", new ModelAttributeData(0.0, 0.0, 0.0, 1.0));
        map.put("ShoulderSlimStrength", new ModelAttributeData(0.5, 0.5, 0.0, 1.0));
        map.put("HipSlimStrength", new ModelAttributeData(0.0, 0.0, 0.0, 1.0));
        map.put("HeadSlim", new ModelAttributeData(0.0, 0.0, 0.0, 1.0));
        map.put("LegSlim", new ModelAttributeData(0.0, 0.0, 0.0, 1.0));
        valueMap = map;
        BodyBeautyBean selectedItem = items.get(selectedIndex);
        double value = this.listener.getValue(selectedItem.key); // 获取当前值
        double standValue = valueMap.get(selectedItem.key).standValue; // 获取基准值
        double ratio = valueMap.get(selectedItem.key).maxRange; // 获取范围参数
        updateSeekBar(value, standValue, ratio);
        // Recover starts enabled only when some stored value already differs from its default.
        setRecoverEnable(hasChanges());
    }

    /**
     * True as soon as any item's current value differs from its default by DoubleUtils.isEqual;
     * the selected item is tested before the loop, which rechecks it along with the rest.
     */
    public final boolean hasChanges() {
        BodyBeautyBean selectedItem = items.get(selectedIndex);
        if (!DoubleUtils.isEqual(listener.getValue(selectedItem.key), valueMap.get(selectedItem.key).defaultValue)) {
            return true;
        }
        for (BodyBeautyBean item : items) {
            if (!DoubleUtils.isEqual(listener.getValue(item.key), valueMap.get(item.key).defaultValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restores defaults through the module's attribute setters, so listener must be a
     * BodyBeautyModule or the cast throws ClassCastException; keys with no registered setter are
     * skipped and keep their value.
     */
    public void resetValues() {
        for (BodyBeautyBean item : items) {
            double value = valueMap.get(item.key).defaultValue;
            BodyBeautyModule module = (BodyBeautyModule) listener;
            if (module.attributeSetters.containsKey(item.key)) {
                module.attributeSetters.get(item.key).setValue(value);
            }
        }

        // The seek bar is refreshed from the value read back, not the default just written, so it
        // shows what the data source actually holds.
        BodyBeautyBean selectedItem = items.get(selectedIndex);
        double value = listener.getValue(selectedItem.key); // 获取当前值
        double standValue = valueMap.get(selectedItem.key).standValue; // 获取基准值
        double ratio = valueMap.get(selectedItem.key).maxRange; // 获取范围参数
        updateSeekBar(value, standValue, ratio);
        adapter.notifyDataSetChanged();
        // Recover is disabled unconditionally, even if a skipped key still differs from its
        // default.
        setRecoverEnable(false);
    }

    /**
     * Static bridge for the helper listener classes; a null enable throws NullPointerException
     * when unboxed in setRecoverEnable.
     */
    public static void updateRecoverEnabled(BodyBeautyControlView bodyBeautyControlView, Boolean enable) {
        bodyBeautyControlView.setRecoverEnable(enable);
    }

    private void setRecoverEnable(Boolean enable) {
        // A disabled recover control stays visible, dimmed to 60 percent opacity.
        float alpha = enable ? 1.0f : 0.6f;
        recoverIcon.setAlpha(alpha);
        recoverText.setAlpha(alpha);
        recoverLayout.setEnabled(enable);
    }

    /**
     * A standValue of exactly 0.5 selects a centred slider from -50 to 50, otherwise 0 to 100;
     * value is scaled by 100 / ratio and the cast truncates toward zero. For example value 0.3
     * with ratio 1.0 gives progress -20 when centred and 30 otherwise.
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
