package app.ids.control;

import android.view.View;

import app.ids.adapter.BaseViewHolder;
import app.ids.adapter.ItemBinder;
import app.ids.entity.MakeupItem;

import com.faceunity.nama.control.MakeupControlView;
import com.netease.lava.nertc.demo.R;

/**
 * A makeup shows its icon and title and is selected when it is the controller's; a click makes it
 * the controller's makeup and shows its intensity.
 */
public final class MakeupItemListener implements ItemBinder<MakeupItem> {
    private final MakeupControlView view;

    public MakeupItemListener(MakeupControlView view) {
        this.view = view;
    }

    @Override
    public void convert(BaseViewHolder holder, MakeupItem item, int position) {
        holder.setImageResource(R.id.iv_control, item.iconRes);
        holder.setText(R.id.tv_control, item.desRes);
        holder.itemView.setSelected(item == view.controller.current);
    }

    @Override
    public void onItemClick(View v, MakeupItem item, int position) {
        view.controller.current = item;
        view.setSeekBarValue(item);
        view.adapter.notifyDataSetChanged();
    }
}
