/*
 * Starts and stops the event sources that feed a DeviceStateObserver: call-state events from
 * TelephonyManager, and foreground changes from ForegroundMonitor, which runs on a private
 * HandlerThread. The static fields are shared across calls. startMonitor creates the thread and
 * the telephony registration only when they are absent, and stopMonitor tears both down.
 */
package com.netease.yunxin.lite.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.ForegroundMonitor;
import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.annotation.Keep;

@Keep
public class DeviceStateMonitor {
    private static final String TAG = "DeviceStateMonitor";

    private static TelephonyManager mTelephonyManager;
    private static HandlerThread mThread;
    private static Handler mHandler;

    @CalledByNative
    private static void startMonitor(DeviceStateObserver deviceObserver) {
        Logging.i(TAG, "startMonitor");
        // Call-state listening runs only when the phone-state permission check passes; without it,
        // only foreground monitoring starts. Only the first observer after a reset is registered
        // with telephony, because later calls find mTelephonyManager already set.
        if (SystemPermissionUtils.checkReadPhoneState(ContextUtils.getContext())) {
            if (mTelephonyManager == null) {
                mTelephonyManager = (TelephonyManager) ContextUtils
                        .getContext().getSystemService(Context.TELEPHONY_SERVICE);
                mTelephonyManager.listen(deviceObserver, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
        if (mThread == null) {
            mThread = new HandlerThread(TAG);
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
        }
        ForegroundMonitor.getInstance().startMonitor(mHandler);
        ForegroundMonitor.getInstance().addObserver(deviceObserver);
    }

    @CalledByNative
    private static void stopMonitor(DeviceStateObserver deviceObserver) {
        Logging.i(TAG, "stopMonitor");
        // The observer is removed before the monitor stops. The looper is then quit safely and the
        // thread gets up to 200 ms to finish; mThread is cleared only if the join is not
        // interrupted.
        ForegroundMonitor.getInstance().removeObserver(deviceObserver);
        ForegroundMonitor.getInstance().stopMonitor();
        if (mThread != null) {
            LooperUtils.quitSafely(mHandler);
            mHandler = null;
            try {
                mThread.join(200);
                mThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Listening stops only when an observer is supplied, because listen with LISTEN_NONE must
        // be given the listener instance to unregister.
        if (mTelephonyManager != null && deviceObserver != null) {
            mTelephonyManager.listen(deviceObserver, PhoneStateListener.LISTEN_NONE);
            mTelephonyManager = null;
        }
    }

}
