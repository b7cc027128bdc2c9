package com.netease.lava.nertc.impl;

import com.netease.lava.nertc.sdk.NERtcConstants;

/**
 * The SDK connection types under their internal name, plus the kinds the public constants do not
 * name.
 */
public class RtcConnectionType {
    public static final int CONNECTION_UNKNOWN = NERtcConstants.ConnectionType.CONNECTION_UNKNOWN;
    public static final int CONNECTION_ETHERNET = NERtcConstants.ConnectionType.CONNECTION_ETHERNET;
    public static final int CONNECTION_WIFI = NERtcConstants.ConnectionType.CONNECTION_WIFI;
    public static final int CONNECTION_2G = NERtcConstants.ConnectionType.CONNECTION_2G;
    public static final int CONNECTION_3G = NERtcConstants.ConnectionType.CONNECTION_3G;
    public static final int CONNECTION_4G = NERtcConstants.ConnectionType.CONNECTION_4G;
    public static final int CONNECTION_5G = NERtcConstants.ConnectionType.CONNECTION_5G;
    public static final int CONNECTION_BLUETOOTH = NERtcConstants.ConnectionType.CONNECTION_BLUETOOTH;
    public static final int CONNECTION_NONE = NERtcConstants.ConnectionType.CONNECTION_NONE;
    public static final int CONNECTION_UNKNOWN_CELLULAR = 9;
    public static final int CONNECTION_VPN = 10;
}
