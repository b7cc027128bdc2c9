package app.ids.control;

import android.view.View;

import app.ids.adapter.BaseViewHolder;
import app.ids.adapter.ItemBinder;
import app.ids.entity.FaceBeautyBean;
import app.ids.entity.ModelAttributeData;
import app.util.DoubleUtils;

import com.faceunity.nama.control.FaceBeautyControlView;
import com.netease.lava.nertc.demo.R;

/**
 * A skin or face shape item shows its title, its "off" icon at the base value and "on" icon
 * otherwise, and is selected when it is the checked tab's selected item; a click selects it and
 * shows its value.
 */
public final class FaceBeautyItemBinder implements ItemBinder<FaceBeautyBean> {
    private final FaceBeautyControlView view;

    public FaceBeautyItemBinder(FaceBeautyControlView view) {
        this.view = view;
    }

    private boolean isSkinTab() {
        return view.radioGroup.getCheckedCheckBoxId() == R.id.beauty_radio_skin_beauty;
    }

    @Override
    public void convert(BaseViewHolder holder, FaceBeautyBean item, int position) {
        double standValue = view.valueMap.get(item.key).standValue;
        holder.setText(R.id.tv_control, item.desRes);
        holder.setImageResource(R.id.iv_control,
                DoubleUtils.isEqual(view.engine.getValue(item.key), standValue) ? item.closeRes : item.openRes);
        holder.itemView.setSelected(position == (isSkinTab() ? view.skinIndex : view.faceShapeIndex));
    }

    @Override
    public void onItemClick(View v, FaceBeautyBean item, int position) {
        if (isSkinTab()) {
            view.skinIndex = position;
        } else {
            view.faceShapeIndex = position;
        }
        ModelAttributeData data = view.valueMap.get(item.key);
        view.updateSeekBar(view.engine.getValue(item.key), data.standValue, data.maxRange);
        view.itemAdapter.notifyDataSetChanged();
    }
}
