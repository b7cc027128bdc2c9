package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * The engine's session, handed to the link engine.
 */
@Keep
public class LiteSDKSessionInfo {
}
