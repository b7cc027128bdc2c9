package app.ids.control;

import android.view.View;

import app.ids.adapter.BaseViewHolder;
import app.ids.adapter.ItemBinder;
import app.ids.entity.PropItem;

import com.faceunity.nama.control.PropControlView;
import com.netease.lava.nertc.demo.R;

/**
 * A prop shows its icon and is selected when it is the controller's; a click makes it the
 * controller's prop.
 */
public final class PropItemListener implements ItemBinder<PropItem> {
    private final PropControlView view;

    public PropItemListener(PropControlView view) {
        this.view = view;
    }

    @Override
    public void convert(BaseViewHolder holder, PropItem item, int position) {
        holder.setImageResource(R.id.iv_control, item.iconRes);
        holder.itemView.setSelected(item == view.controller.current);
    }

    @Override
    public void onItemClick(View v, PropItem item, int position) {
        view.controller.current = item;
        view.adapter.notifyDataSetChanged();
    }
}
