package app.chat.controls;

import com.netease.lava.nertc.demo.BaseActivity;

import android.arch.core.util.Function;

public final class UploadLogLabel implements Function {
    public static final UploadLogLabel INSTANCE = new UploadLogLabel();

    /**
     * Returns the same fixed text for any input, including null.
     */
    @Override
    public final Object apply(Object value) {
        int defaultInt = BaseActivity.defaultInt;
        return "上传日志";
    }
}
