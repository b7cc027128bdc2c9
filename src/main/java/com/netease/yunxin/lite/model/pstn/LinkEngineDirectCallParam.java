package com.netease.yunxin.lite.model.pstn;

import com.netease.yunxin.lite.annotation.Keep;

import java.util.List;

/**
 * A direct call from the link engine to phone numbers.
 */
@Keep
public class LinkEngineDirectCallParam {
    private long uid;
    private String token;
    private String deviceId;
    private List<String> callee;
    private int callMediaType;
    private String channelName;
    private String appKey;
    private String didNumber;
    private String traceId;
    private boolean numberEncrypted;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCallee(List<String> callee) {
        this.callee = callee;
    }

    public void setCallMediaType(int callMediaType) {
        this.callMediaType = callMediaType;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDidNumber(String didNumber) {
        this.didNumber = didNumber;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setNumberEncrypted(boolean numberEncrypted) {
        this.numberEncrypted = numberEncrypted;
    }
}
