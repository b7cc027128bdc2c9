package com.netease.lava.nertc.sdk;

/**
 * Options handed to init.
 */
public class NERtcOption {
    public int logLevel;
    public String logDir;
    public Object eglContext;
    public NERtcServerAddresses serverAddresses;
}
