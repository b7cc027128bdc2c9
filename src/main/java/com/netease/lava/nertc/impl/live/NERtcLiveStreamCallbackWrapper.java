/*
 * Receives LiteSDK live-stream task results, logs each one and passes the task id and error code
 * to whichever of the add, delete or update task callbacks this wrapper was built with. The call
 * runs inside a lambda given to ThreadUtils.runOnUiThread.
 */
package com.netease.lava.nertc.impl.live;

import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.model.live.LiteSDKLiveStreamTaskCallback;
import com.netease.yunxin.lite.util.ThreadUtils;

public class NERtcLiveStreamCallbackWrapper implements LiteSDKLiveStreamTaskCallback {
    private static final String TAG = "NERtcLiveStreamHelper";
    
    /**
     * Held as Object so that one wrapper type can serve all three callback interfaces; the actual
     * type is tested each time a result arrives.
     */
    private final Object mCallback;

    public NERtcLiveStreamCallbackWrapper(Object mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void onLiveStreamTaskCallback(String taskId, String url, int errCode) {
        Logging.i(TAG, "onLiveStreamTaskCallback taskId: " + taskId + " ,url: " + url + " ,errorCode: " + errCode);
        ThreadUtils.runOnUiThread(() -> {
            // The checks run in add, delete, update order, so an object implementing more than one
            // interface gets only the first match. A null or unrelated object receives nothing,
            // though the result is still logged. The url is logged but not forwarded.
            if (mCallback instanceof AddLiveTaskCallback) {
                ((AddLiveTaskCallback) mCallback).onAddLiveStreamTask(taskId, errCode);
            } else if (mCallback instanceof DeleteLiveTaskCallback) {
                ((DeleteLiveTaskCallback) mCallback).onDeleteLiveStreamTask(taskId, errCode);
            } else if (mCallback instanceof UpdateLiveTaskCallback) {
                ((UpdateLiveTaskCallback) mCallback).onUpdateLiveStreamTask(taskId, errCode);
            }
        });
    }
}
