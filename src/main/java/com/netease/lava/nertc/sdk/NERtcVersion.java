package com.netease.lava.nertc.sdk;

/**
 * Build information of the SDK, see NERtc.version().
 */
public class NERtcVersion {
    public int versionCode;
    public String versionName;
    public String buildRevision;
    public String buildDate;
    public String buildType;
    public String buildHost;
    public String buildBranch;
    public String engineRevision;
    public String serverEnv;
}
