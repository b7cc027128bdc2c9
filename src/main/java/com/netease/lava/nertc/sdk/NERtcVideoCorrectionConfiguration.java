package com.netease.lava.nertc.sdk;

import android.graphics.PointF;

/**
 * Corner points of the region to correct, and the canvas they are measured on.
 */
public class NERtcVideoCorrectionConfiguration {
    public PointF topLeft;
    public PointF topRight;
    public PointF bottomLeft;
    public PointF bottomRight;
    public float canvasWidth;
    public float canvasHeight;
    public boolean enableMirror;
}
