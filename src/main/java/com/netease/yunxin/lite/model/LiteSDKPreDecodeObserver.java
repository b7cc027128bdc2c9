package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Receives encoded frames before they are decoded.
 */
@Keep
public interface LiteSDKPreDecodeObserver {
    void onFrame(LiteSDKPreDecodeFrameInfo frameInfo);
}
