package app.chat.controls;

import com.netease.lava.nertc.demo.BaseActivity;

import a.a.a.c.a_2;

public final class CameraFocusLabel implements a_2 {
    public static final CameraFocusLabel INSTANCE = new CameraFocusLabel();

    /**
     * Returns the same fixed text for any input, including null.
     */
    @Override
    public final Object a(Object value) {
        int defaultInt = BaseActivity.defaultInt;
        return "相机对焦";
    }
}
