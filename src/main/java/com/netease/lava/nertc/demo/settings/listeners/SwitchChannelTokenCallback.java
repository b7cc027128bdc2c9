/*
 * Hands a token from the demo token service to the switch-channel dialog, posting the hand-off
 * through ThreadUtils.runOnUiThread so the dialog's onTokenReceived runs on the UI thread.
 */
package com.netease.lava.nertc.demo.settings.listeners;

import com.netease.lava.nertc.demo.DemoTokenService;
import com.netease.lava.nertc.demo.settings.SwitchChannelDialogFragment;
import com.netease.yunxin.lite.util.ThreadUtils;

public final class SwitchChannelTokenCallback implements DemoTokenService.DemoTokenCallback {
    public final SwitchChannelDialogFragment dialog;

    public SwitchChannelTokenCallback(SwitchChannelDialogFragment dialogFragment) {
        this.dialog = dialogFragment;
    }

    @Override
    public final void onToken(String token) {
        // The lambda captures the token, and a null token is passed on unchanged.
        ThreadUtils.runOnUiThread(() -> dialog.onTokenReceived(token));
    }
}
