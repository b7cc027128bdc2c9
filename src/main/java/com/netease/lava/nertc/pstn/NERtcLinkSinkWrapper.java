/*
 * Receives direct-call events from the link engine, logs each one and forwards it to the app's
 * NERtcLinkEngineCallback on the UI thread. NERtcPstnImpl creates one wrapper and hands it to the
 * engine when the engine is created. It sets the callback only after the engine has initialized.
 * Until then, or while the callback is null, events are logged and dropped.
 */
package com.netease.lava.nertc.pstn;

import com.netease.lava.nertc.sdk.NERtcLinkEngineCallback;
import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.model.LiteSDKLinkEngineSink;
import com.netease.yunxin.lite.util.ThreadUtils;

public class NERtcLinkSinkWrapper implements LiteSDKLinkEngineSink {
    private static final String TAG = "NERtcLinkSinkWrapper";

    private NERtcLinkEngineCallback mCallback;

    @Override
    public void onLinkDirectCallAccept(final int callType, final int code) {
        Logging.i(TAG, "onLinkDirectCallAccept callType: " + callType + " ,code: " + code);
        // Reading the field once into a local means a callback cleared or replaced after the null
        // check can't change which object the posted task calls.
        NERtcLinkEngineCallback callback = mCallback;
        if (callback != null) {
            // Both overloads are posted as two separate UI-thread tasks, the code-only form first.
            ThreadUtils.runOnUiThread(() -> callback.onDirectCallAccept(code));
            ThreadUtils.runOnUiThread(() -> callback.onDirectCallAccept(callType, code));
        }
    }

    @Override
    public void onLinkDirectCallDisconnect(String errorMsg, int errorCode) {
        Logging.i(TAG, "onLinkDirectCallDisconnect errorMsg: " + errorMsg + ", errorCode: " + errorCode);
        NERtcLinkEngineCallback callback = mCallback;
        if (callback != null) {
            ThreadUtils.runOnUiThread(() -> callback.onDirectCallDisconnectWithError(errorCode, errorMsg));
        }
    }

    @Override
    public void onLinkDirectCallHangUp(String errorMsg, int errorCode, int hangupReason, boolean isCallEstablished) {
        Logging.i(TAG, "onLinkDirectCallHangUp errorMsg: " + errorMsg + ", errorCode : " + errorCode + ", hangupReason : " + hangupReason + ", isCallEstablished : " + isCallEstablished);
        NERtcLinkEngineCallback callback = mCallback;
        if (callback != null) {
            ThreadUtils.runOnUiThread(() -> callback.onDirectCallHangupWithReason(hangupReason, errorCode, errorMsg, isCallEstablished));
        }
    }

    @Override
    public void onLinkDirectCallRing(final int callType) {
        Logging.i(TAG, "onLinkDirectCallRing: " + callType);
        NERtcLinkEngineCallback callback = mCallback;
        if (callback != null) {
            ThreadUtils.runOnUiThread(() -> callback.onDirectCallRing(callType));
        }
    }

    @Override
    public void onLinkDirectCallStartCall(String errorMsg, int errorCode, String sessionId) {
        Logging.i(TAG, "onLinkDirectCallStartCall errorMsg: " + errorMsg + ", errorCode : " + errorCode + ", sessionId : " + sessionId);
        NERtcLinkEngineCallback callback = mCallback;
        if (callback != null) {
            // The session id is only logged. The callback gets the code and the message, in the
            // reverse order of this method's parameters.
            ThreadUtils.runOnUiThread(() -> callback.onDirectStartCall(errorCode, errorMsg));
        }
    }

    public void setLinkCallback(NERtcLinkEngineCallback callback) {
        this.mCallback = callback;
    }
}
