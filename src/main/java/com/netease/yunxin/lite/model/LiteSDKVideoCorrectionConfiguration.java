package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * The corners of the area to straighten, as fractions, and the canvas size.
 */
@Keep
public class LiteSDKVideoCorrectionConfiguration {
    public float topLeftX;
    public float topLeftY;
    public float topRightX;
    public float topRightY;
    public float bottomLeftX;
    public float bottomLeftY;
    public float bottomRightX;
    public float bottomRightY;
    public int canvasWidth;
    public int canvasHeight;
    public boolean enableMirror;
}
