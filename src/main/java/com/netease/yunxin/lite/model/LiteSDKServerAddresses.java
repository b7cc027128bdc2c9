package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Private deployment server addresses handed to the engine; a null address means the default.
 */
@Keep
public class LiteSDKServerAddresses {
    public String channelServer;
    public String compatServer;
    public String roomServer;
    public String statisticsServer;
    public String statisticsBackupServer;
    public String statisticsDispatchServer;
    public String nosLbsServer;
    public String nosUploadSever;
    public String nosTokenServer;
    public String cloudProxyServer;
    public String webSocketProxyServer;
    public String quicProxyServer;
    public String mediaProxyServer;
    public boolean useIPv6;
}
