package com.netease.lava.nertc.sdk;

/**
 * Events of a direct (telephone) call.
 */
public interface NERtcLinkEngineCallback {
    void onDirectCallAccept(int code);

    void onDirectCallAccept(int callType, int code);

    void onDirectCallDisconnectWithError(int code, String errorMsg);

    void onDirectCallHangupWithReason(int reason, int code, String errorMsg, boolean isCallEstablished);

    void onDirectCallRing(int code);

    void onDirectStartCall(int code, String errorMsg);
}
