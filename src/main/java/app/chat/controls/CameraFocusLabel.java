package app.chat.controls;

import com.netease.lava.nertc.demo.BaseActivity;

import android.arch.core.util.Function;

public final class CameraFocusLabel implements Function {
    public static final CameraFocusLabel INSTANCE = new CameraFocusLabel();

    /**
     * Returns the same fixed text for any input, including null.
     */
    @Override
    public final Object apply(Object value) {
        int defaultInt = BaseActivity.defaultInt;
        return "相机对焦";
    }
}
