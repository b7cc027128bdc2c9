package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * The link engine's callbacks for direct calls.
 */
@Keep
public interface LiteSDKLinkEngineSink {
    void onLinkDirectCallAccept(int callType, int code);

    void onLinkDirectCallDisconnect(String errorMsg, int errorCode);

    void onLinkDirectCallHangUp(String errorMsg, int errorCode, int hangupReason, boolean isCallEstablished);

    void onLinkDirectCallRing(int callType);

    void onLinkDirectCallStartCall(String errorMsg, int errorCode, String sessionId);
}
