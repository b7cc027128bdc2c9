/*
 * Bridges Android call-state and app-foreground callbacks to a native observer identified by a
 * long handle. Native code creates the instance through create, DeviceStateMonitor registers it,
 * and native code may swap the handle with setNativeObserver. Each callback forwards to a native
 * method with the current handle while holding the read lock. A swap therefore waits for in-flight
 * callbacks, and callbacks never see a partly written handle.
 */
package com.netease.yunxin.lite.util;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.ForegroundMonitor;
import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.annotation.Keep;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * <p>设备状态监控Observer</p>
 */
@Keep
public class DeviceStateObserver extends PhoneStateListener implements ForegroundMonitor.Observer {
    private static final String TAG = "DeviceStateObserver";

    // 传给native层的通话状态
    private static final int TYPE_NONE = 0;
    /**
     * Call-state codes passed to native; TYPE_NONE covers idle and any unrecognised state.
     */
    private static final int TYPE_CALL_START = 2;
    private static final int TYPE_CALL_INC = 3;

    private final ReentrantReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();
    private long mNativeObserver;

    private DeviceStateObserver(long nativeObserver) {
        Logging.i(TAG, "constructor, native observer:0x" + Long.toHexString((nativeObserver)));

        this.mNativeObserver = nativeObserver;
    }

    /**
     * Blocks the native caller until the instance has been built on the UI thread, so the
     * PhoneStateListener base is constructed on a thread that has a looper.
     */
    @CalledByNative
    private static DeviceStateObserver create(long nativeObserver) {
        Logging.i(TAG, "create: " + Long.toHexString(nativeObserver));
        return ThreadUtils.runOnUiThreadBlocking(() -> {
            return new DeviceStateObserver(nativeObserver);
        });
    }

    private native void onCallStateChanged(long nativeObserver, int localState);

    private native void onForegroundChanged(long nativeObserver, boolean foreground);

    /**
     * Taking the write lock makes this wait until every callback holding the read lock has
     * returned from native.
     */
    @CalledByNative
    private void setNativeObserver(long nativeObserver) {
        Logging.i(TAG, "setNativeObserver:0x" + Long.toHexString((nativeObserver)));
        mReadWriteLock.writeLock().lock();
        this.mNativeObserver = nativeObserver;
        mReadWriteLock.writeLock().unlock();
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        Logging.i(TAG, "onCallStateChanged: " + state);
        super.onCallStateChanged(state, incomingNumber);
        // Mapping: IDLE gives 0, RINGING gives 3, OFFHOOK gives 2, and any other state keeps the
        // initial 0.
        int nativeState = 0;
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                Logging.i(TAG, "PhoneState Listener , call idle: "
                        + incomingNumber);
                nativeState = TYPE_NONE;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                Logging.i(TAG, "PhoneState Listener , ringing : "
                        + incomingNumber);
                nativeState = TYPE_CALL_INC;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Logging.i(TAG, "PhoneState Listener , off hook : "
                        + incomingNumber);
                nativeState = TYPE_CALL_START;
                break;
            default:
                break;
        }
        // The read lock is held across the native call, so the handle cannot change while native
        // code is handling the event.
        mReadWriteLock.readLock().lock();
        onCallStateChanged(mNativeObserver, nativeState);
        mReadWriteLock.readLock().unlock();
    }

    @Override
    public void onForegroundChanged(boolean foreground) {
        Logging.i(TAG, "onForegroundChanged: " + foreground);
        mReadWriteLock.readLock().lock();
        onForegroundChanged(mNativeObserver, foreground);
        mReadWriteLock.readLock().unlock();
    }

}
