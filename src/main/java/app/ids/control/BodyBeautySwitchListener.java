package app.ids.control;

import android.widget.CompoundButton;

import com.faceunity.nama.control.BodyBeautyControlView;

public final class BodyBeautySwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final BodyBeautyControlView view;

    public BodyBeautySwitchListener(BodyBeautyControlView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        view.listener.enableBodyBeauty(isChecked);
    }
}
