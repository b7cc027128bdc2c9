package app.ids.control;

import app.ids.adapter.BaseViewHolder;
import app.ids.entity.FaceBeautyBean;
import app.ids.module.FaceBeautyModule;

import com.faceunity.nama.control.FaceBeautyControlView;
import com.faceunity.nama.seekbar.DiscreteSeekBar;
import com.netease.lava.nertc.demo.R;

/**
 * A user's move of the seek bar sets, on the filter tab, the selected filter's intensity (0..1);
 * on the other tabs, the selected item's value (steps from the bar's minimum, in hundredths of the
 * item's range), with its icon and the recover button following.
 */
public final class FaceBeautySeekBarListener implements DiscreteSeekBar.OnProgressChangeListener {
    private final FaceBeautyControlView view;

    public FaceBeautySeekBarListener(FaceBeautyControlView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        int checkedId = view.radioGroup.getCheckedCheckBoxId();
        if (checkedId == R.id.beauty_radio_filter) {
            view.filterItems.get(((FaceBeautyModule) view.engine).filterIndex).intensity = value / 100.0;
            return;
        }
        boolean skin = checkedId == R.id.beauty_radio_skin_beauty;
        int index = skin ? view.skinIndex : view.faceShapeIndex;
        FaceBeautyBean item = (skin ? view.skinItems : view.faceShapeItems).get(index);
        double ratio = view.valueMap.get(item.key).maxRange;
        view.engine.updateValue(item.key, (value - seekBar.getMin()) / 100.0 * ratio);
        FaceBeautyControlView.refreshItem(view,
                (BaseViewHolder) view.recyclerView.findViewHolderForAdapterPosition(index), item);
        FaceBeautyControlView.updateRecoverEnabled(view, skin ? view.hasSkinChanges() : view.hasFaceShapeChanges());
    }
}
