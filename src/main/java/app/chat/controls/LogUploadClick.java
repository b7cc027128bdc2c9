/*
 * Click listener that asks the SDK to upload its info, then shows an in-progress toast and returns
 * the bound state unchanged.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class LogUploadClick implements UiKitBinding.ClickListener {

    public final BaseActivity activity;

    public LogUploadClick(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onClicked(Object o, View view) {
        // 上传日志
        NERtcEx.getInstance().uploadSdkInfo();
        // The toast is shown right after uploadSdkInfo returns, so it reports only that the
        // request was made.
        activity.showToast("日志上传中...");
        return o;
    }

}
