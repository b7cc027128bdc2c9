package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * How an engine is created.
 */
@Keep
public class LiteSDKEngineConfig {
    public int mode;
}
