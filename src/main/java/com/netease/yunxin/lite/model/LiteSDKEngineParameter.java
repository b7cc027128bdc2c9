package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Parameters an engine is initialised with.
 */
@Keep
public class LiteSDKEngineParameter {
}
