package app.ids.control;

import app.ids.entity.BodyBeautyBean;

import com.faceunity.nama.control.BodyBeautyControlView;
import com.faceunity.nama.seekbar.DiscreteSeekBar;

/**
 * A user's move of the seek bar sets the selected body item's value: steps from the bar's minimum,
 * in hundredths of the item's range.
 */
public final class BodyBeautySeekBarListener implements DiscreteSeekBar.OnProgressChangeListener {
    private final BodyBeautyControlView view;

    public BodyBeautySeekBarListener(BodyBeautyControlView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        BodyBeautyBean item = view.items.get(view.selectedIndex);
        double ratio = view.valueMap.get(item.key).maxRange;
        view.listener.updateValue(item.key, (value - seekBar.getMin()) / 100.0 * ratio);
        BodyBeautyControlView.updateRecoverEnabled(view, view.hasChanges());
        view.adapter.notifyItemChanged(view.selectedIndex);
    }
}
