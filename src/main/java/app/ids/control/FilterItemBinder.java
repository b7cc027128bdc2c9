package app.ids.control;

import android.view.View;

import app.ids.adapter.BaseViewHolder;
import app.ids.adapter.ItemBinder;
import app.ids.entity.FilterBean;
import app.ids.module.FaceBeautyModule;

import com.faceunity.nama.control.FaceBeautyControlView;
import com.netease.lava.nertc.demo.R;

/**
 * A filter shows its image and title and is selected when it is the engine's filter; a click
 * makes it the filter and shows its intensity, or hides the seek bar for the first (no filter).
 */
public final class FilterItemBinder implements ItemBinder<FilterBean> {
    private final FaceBeautyControlView view;

    public FilterItemBinder(FaceBeautyControlView view) {
        this.view = view;
    }

    @Override
    public void convert(BaseViewHolder holder, FilterBean item, int position) {
        holder.setImageResource(R.id.iv_control, item.imageRes);
        holder.setText(R.id.tv_control, item.desRes);
        holder.itemView.setSelected(position == ((FaceBeautyModule) view.engine).filterIndex);
    }

    @Override
    public void onItemClick(View v, FilterBean item, int position) {
        ((FaceBeautyModule) view.engine).filterIndex = position;
        if (position == 0) {
            view.seekBar.setVisibility(View.INVISIBLE);
        } else {
            view.updateSeekBar(item.intensity, 0.0, 1.0);
        }
        view.filterAdapter.notifyDataSetChanged();
    }
}
