package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * The camera capture size and the extra rotation in degrees.
 */
@Keep
public class LiteSDKCameraCaptureConfiguration {
    public int captureWidth;
    public int captureHeight;
    public int extraRotation;
}
