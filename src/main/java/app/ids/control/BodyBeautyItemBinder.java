package app.ids.control;

import android.view.View;

import app.ids.adapter.BaseViewHolder;
import app.ids.adapter.ItemBinder;
import app.ids.entity.BodyBeautyBean;
import app.ids.entity.ModelAttributeData;
import app.util.DoubleUtils;

import com.faceunity.nama.control.BodyBeautyControlView;
import com.netease.lava.nertc.demo.R;

/**
 * A body item shows its title, its "off" icon at the base value and "on" icon otherwise, and is
 * selected when it is the panel's selected item; a click selects it and shows its value.
 */
public final class BodyBeautyItemBinder implements ItemBinder<BodyBeautyBean> {
    private final BodyBeautyControlView view;

    public BodyBeautyItemBinder(BodyBeautyControlView view) {
        this.view = view;
    }

    @Override
    public void convert(BaseViewHolder holder, BodyBeautyBean item, int position) {
        double standValue = view.valueMap.get(item.key).standValue;
        holder.setText(R.id.tv_control, item.desRes);
        holder.setImageResource(R.id.iv_control,
                DoubleUtils.isEqual(view.listener.getValue(item.key), standValue) ? item.closeRes : item.openRes);
        holder.itemView.setSelected(position == view.selectedIndex);
    }

    @Override
    public void onItemClick(View v, BodyBeautyBean item, int position) {
        view.selectedIndex = position;
        ModelAttributeData data = view.valueMap.get(item.key);
        view.updateSeekBar(view.listener.getValue(item.key), data.standValue, data.maxRange);
        view.adapter.notifyDataSetChanged();
    }
}
