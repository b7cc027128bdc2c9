/*
 * Carries a raw connection state and a reason code; when the sink wrapper triggers reportEvent,
 * the state is converted to the SDK's form before the callback is notified.
 */
package com.netease.lava.nertc.demo.callbacks;

import com.netease.lava.nertc.impl.NERtcSinkWrapper;
import com.netease.lava.nertc.impl.lite.LiteHelper;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;

public final class ConnectionStateNotifier implements NERtcSinkWrapper.ReportNotifyTask {

    public final NERtcCallbackEx callback;
    public final int state;
    public final int reason;

    public ConnectionStateNotifier(NERtcCallbackEx callback, int state, int reason) {
        this.callback = callback;
        this.state = state;
        this.reason = reason;
    }

    @Override
    public final void reportEvent() {
        // Only the state goes through LiteHelper's conversion, while the reason code is forwarded
        // exactly as received.
        callback.onConnectionStateChanged(LiteHelper.liteChannelStateToSDK(state), reason);
    }
}
