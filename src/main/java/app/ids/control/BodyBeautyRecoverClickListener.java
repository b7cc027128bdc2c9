package app.ids.control;

import android.view.View;

import com.faceunity.nama.control.BodyBeautyControlView;

public final class BodyBeautyRecoverClickListener implements View.OnClickListener {
    private final BodyBeautyControlView view;

    public BodyBeautyRecoverClickListener(BodyBeautyControlView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.resetValues();
    }
}
