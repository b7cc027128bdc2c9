/*
 * Holds the arguments for one outbound direct call: callee list, token, channel, app key, caller
 * number, media type, user id, trace id and whether numbers are encrypted.
 * NERtcPstnImpl.directCallStartCall reads it through the getters. It rejects the call when the
 * channel name, app key or token is empty, or the callee list is null or empty. Otherwise it
 * copies every field into the engine's own call parameter. Fields are plain mutable values with no
 * checks of their own.
 */
package com.netease.lava.nertc.pstn;

import java.util.List;

public class NERtcDirectCallParam {

    /**
     * Stored by reference, not copied, so later changes the caller makes to the list show through
     * getCallee. Only the first entry is logged or reported, while the whole list is passed on to
     * the engine.
     */
    private List<String> callee;

    private String token;

    private String channelName;

    private String appKey;

    private String didNumber;

    private int mediaType;

    private long uid;
    
    private String traceId;

    private boolean isNumberEncrypted;


    /**
     * Shorter form for unencrypted numbers: isNumberEncrypted is set to false. The fromDid
     * argument is stored in didNumber.
     */
    public NERtcDirectCallParam(List<String> callee, String token, String channelName, String appKey,
                                String fromDid, int mediaType, long uid, String traceId) {
        this.callee = callee;
        this.token = token;
        this.channelName = channelName;
        this.appKey = appKey;
        this.didNumber = fromDid;
        this.mediaType = mediaType;
        this.uid = uid;
        this.traceId = traceId;
        this.isNumberEncrypted = false;
    }

    public NERtcDirectCallParam(List<String> callee, String token, String channelName, String appKey,
                                String fromDid, int mediaType, long uid, String traceId, boolean isNumberEncrypted) {
        this.callee = callee;
        this.token = token;
        this.channelName = channelName;
        this.appKey = appKey;
        this.didNumber = fromDid;
        this.mediaType = mediaType;
        this.uid = uid;
        this.traceId = traceId;
        this.isNumberEncrypted = isNumberEncrypted;
    }

    @Override
    public String toString() {
        return "NERtcDirectCallParam{" +
                "callee=" + callee +
                ", token='" + token + '\'' +
                ", channelName='" + channelName + '\'' +
                ", appKey='" + appKey + '\'' +
                ", didNumber='" + didNumber + '\'' +
                ", mediaType=" + mediaType +
                ", uid=" + uid +
                ", traceId='" + traceId + '\'' +
                ", isNumberEncrypted=" + isNumberEncrypted +
                '}';
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public List<String> getCallee() {
        return callee;
    }

    public void setCallee(List<String> callee) {
        this.callee = callee;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getDidNumber() {
        return didNumber;
    }

    public void setDidNumber(String didNumber) {
        this.didNumber = didNumber;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isNumberEncrypted() {
        return isNumberEncrypted;
    }

    public void setNumberEncrypted(boolean numberEncrypted) {
        isNumberEncrypted = numberEncrypted;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

}
