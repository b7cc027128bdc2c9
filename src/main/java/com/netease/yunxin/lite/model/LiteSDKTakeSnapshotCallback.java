package com.netease.yunxin.lite.model;

import android.graphics.Bitmap;
import com.netease.yunxin.lite.annotation.Keep;

/**
 * Receives a snapshot: 0 and the image, or an error code and null.
 */
@Keep
public interface LiteSDKTakeSnapshotCallback {
    void onTakeSnapshotResult(int errorCode, Bitmap image);
}
