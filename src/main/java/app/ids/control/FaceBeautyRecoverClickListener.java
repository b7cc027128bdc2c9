package app.ids.control;

import android.view.View;

import com.faceunity.nama.control.FaceBeautyControlView;
import com.netease.lava.nertc.demo.R;

/**
 * Resets the items of the checked tab (skin, else face shape).
 */
public final class FaceBeautyRecoverClickListener implements View.OnClickListener {
    private final FaceBeautyControlView view;

    public FaceBeautyRecoverClickListener(FaceBeautyControlView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.radioGroup.getCheckedCheckBoxId() == R.id.beauty_radio_skin_beauty) {
            view.resetItems(view.skinItems, view.skinIndex);
        } else {
            view.resetItems(view.faceShapeItems, view.faceShapeIndex);
        }
    }
}
