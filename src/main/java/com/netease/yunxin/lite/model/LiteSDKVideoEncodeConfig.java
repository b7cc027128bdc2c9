package com.netease.yunxin.lite.model;

import android.content.Intent;
import android.media.projection.MediaProjection;
import com.netease.yunxin.lite.annotation.Keep;

/**
 * Video encoding settings; for screen sharing also the projection intent and callback.
 */
@Keep
public class LiteSDKVideoEncodeConfig {
    public int width;
    public int height;
    public boolean frontCamera;
    public int colorFormat;
    public int degradationPreference;
    public int cropMode;
    public int mirrorMode;
    public int orientationMode;
    public int frameRate;
    public int minFrameRate;
    public int bitrate;
    public int minBitrate;
    public Intent intent;
    public MediaProjection.Callback callback;
    public int preference;
}
