package app.chat.controls;

import com.netease.lava.nertc.demo.BaseActivity;

import a.a.a.c.a_2;

public final class CameraExposureLabel implements a_2 {
    public static final CameraExposureLabel INSTANCE = new CameraExposureLabel();

    /**
     * Returns the same fixed text for any input, including null.
     */
    @Override
    public final Object a(Object value) {
        int defaultInt = BaseActivity.defaultInt;
        return "相机曝光";
    }
}
