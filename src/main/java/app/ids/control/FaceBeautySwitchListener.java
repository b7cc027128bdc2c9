package app.ids.control;

import android.widget.CompoundButton;

import com.faceunity.nama.control.FaceBeautyControlView;

public final class FaceBeautySwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final FaceBeautyControlView view;

    public FaceBeautySwitchListener(FaceBeautyControlView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        view.engine.enableFaceBeauty(isChecked);
    }
}
