package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class TorchClickListener implements UiKitBinding.ClickListener {
    public final BaseFragment fragment;

    public TorchClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object onClicked(Object value, View view) {
        // 闪光灯点击
        // The state flips only when the camera supports a torch; otherwise a toast is shown and
        // the old value is kept.
        if (NERtcEx.getInstance().isCameraTorchSupported()) {
            boolean newValue = !(Boolean) value;
            NERtcEx.getInstance().setCameraTorchOn(newValue);
            return newValue;
        } else {
            fragment.showToast("闪光灯不支持");
            return value;
        }
    }
}
