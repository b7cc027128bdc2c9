package com.netease.lava.nertc.sdk.video;

import android.graphics.Bitmap;

/**
 * Result of takeLocalSnapshot or takeRemoteSnapshot.
 */
public interface NERtcTakeSnapshotCallback {
    void onTakeSnapshotResult(int errorCode, Bitmap image);
}
