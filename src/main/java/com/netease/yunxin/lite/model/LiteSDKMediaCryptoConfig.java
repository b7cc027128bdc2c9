package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Media encryption: the mode and the key.
 */
@Keep
public class LiteSDKMediaCryptoConfig {
    public boolean enable;
    public int mode;
    public String key;
}
