package com.netease.lava.nertc.demo.settings.listeners;

import com.netease.lava.nertc.demo.DemoTokenService;
import com.netease.lava.nertc.demo.settings.SwitchChannelDialogFragment;
import com.netease.yunxin.lite.util.ThreadUtils;

import java.util.Objects;

public final class SwitchChannelTokenCallback implements DemoTokenService.DemoTokenCallback {
    public final SwitchChannelDialogFragment dialog;

    public SwitchChannelTokenCallback(SwitchChannelDialogFragment dialogFragment) {
        this.dialog = dialogFragment;
    }

    @Override
    public final void onToken(String str) {
        SwitchChannelDialogFragment dialog = this.dialog;
        // A null dialog fails here on the calling thread, not inside the posted task.
        Objects.requireNonNull(dialog);
        // The token always reaches the dialog on the UI thread, whatever thread delivers it.
        ThreadUtils.runOnUiThread(() -> dialog.onTokenReceived(str));
    }
}
