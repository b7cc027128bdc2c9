/*
 * Decides when the screen should be blanked during a call, based on proximity, device orientation
 * and display state. The constructor uses reflection to check whether the platform supports a
 * proximity screen-off wake lock; if it does, that lock is acquired and released, and if not, the
 * raw proximity sensor is read instead. Accelerometer orientation callbacks drive
 * updateProximitySensorMode, which asks the director whether proximity applies and then acquires
 * or releases. startTracking and stopTracking register and unregister the sensor, accelerometer
 * and display listener as a pair, and stopTracking always ends in a release.
 */
package com.netease.yunxin.lite.audio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;

import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.util.Compatibility;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * CallProximityManager is in charge of the proximity sensor which turns off the screen when the user's cheek is
 * near the screen during a phone call.
 * <p/>
 * It also simulates the wake lock that would turn off the screen. So it's up to this class to decide
 * when to enable proximity detection.
 * This is basically a wrapper around the accelerometer and proximity sensor.
 */
public class CallProximityManager implements SensorEventListener, AccelerometerListener.OrientationListener {

    private static final String TAG = "CallProximityManager";

    /**
     * Readings from 0 up to, but not including, this value count as near in onSensorChanged.
     */
    private static final float PROXIMITY_THRESHOLD = 5.0f;
    private SensorManager mSensorManager;
    private Sensor mProximitySensor;
    private boolean mProximitySensorTracked = false;
    /**
     * Set again on each startTracking so that the first sensor event after registering is
     * discarded.
     */
    private boolean mIsFirstRun = true;
    private ProximityDirector mDirector = null;
    private AccelerometerListener mAccelerometerManager;
    private boolean mAccelerometerEnabled = false;
    private int mOrientation;

    private PowerManager.WakeLock mProximityWakeLock;
    /**
     * Static, so the reflective lookup of release(int) runs only while no instance has yet found
     * it.
     */
    private static Method mPowerLockReleaseIntMethod = null;
    /**
     * Passed as the release flag when the device is horizontal; otherwise 0 is passed.
     */
    private int WAIT_FOR_PROXIMITY_NEGATIVE = 1;
    private PowerManager mPowerManager;

    private ProximityDisplayListener mProximityDisplayListener;

    public interface ProximityDirector {
        void onProximityTrackingChanged(boolean start);
        boolean shouldActivateProximity();
    }

    @SuppressLint("InvalidWakeLockTag")
    public CallProximityManager(Context context, ProximityDirector director) {
        Logging.d(TAG, "CallProximityManager ctor");
        mDirector = director;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mAccelerometerManager = new AccelerometerListener(context, this);

        if (Compatibility.runningOnLollipopOrHigher()) {
            mProximityDisplayListener = new ProximityDisplayListener((DisplayManager) context
                                                                         .getSystemService(Context.DISPLAY_SERVICE));
        }

        if (mPowerManager != null) {
            try {
                // The constant is read by reflection, and the methods below are invoked
                // reflectively. Any failure lands in the catch and leaves mProximityWakeLock null,
                // which selects the sensor fallback.
                Field f = PowerManager.class.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
                int proximity = f.getInt(null);
                boolean useNativeWakeLock = false;
                // From JELLY_BEAN_MR1 the level is checked directly. Before that, the
                // supported-flags bitmask is tested against the proximity level's bits.
                if (Compatibility.runningOnJellyBeanMR1OrHigher()) {
                    Method m = mPowerManager.getClass().getDeclaredMethod("isWakeLockLevelSupported", int.class);
                    useNativeWakeLock = (Boolean) m.invoke(mPowerManager, proximity);
                    Logging.d(TAG, "Use 4.2 detection way for proximity sensor detection. Result is " + useNativeWakeLock);
                } else {
                    Method get = mPowerManager.getClass().getDeclaredMethod("getSupportedWakeLockFlags");
                    int supportedFlags = (Integer) get.invoke(mPowerManager);
                    Logging.d(TAG, "Proximity flags supported : " + supportedFlags);
                    useNativeWakeLock = ((supportedFlags & proximity) != 0x0);
                }

                if (useNativeWakeLock) {
                    Logging.d(TAG, "We can use native screen locker !!");
                    mProximityWakeLock = mPowerManager.newWakeLock(proximity, "com.netease.nrtc.CallProximity");
                    // Not reference counted, so one release() frees it however many times acquire
                    // ran; acquire() also guards with isHeld.
                    mProximityWakeLock.setReferenceCounted(false);
                }

            } catch (Exception e) {
                Logging.i(TAG, "Impossible to get power manager supported wake lock flags ");
            }


            // Looked up on the wake lock's class, so release(int flags) can be tried before the
            // plain release().
            if (mPowerLockReleaseIntMethod == null) {
                try {
                    mPowerLockReleaseIntMethod = mProximityWakeLock.getClass()
                                                 .getDeclaredMethod("release", int.class);
                } catch (Exception e) {
                    Logging.i(TAG, "Impossible to get power manager release with it");
                }
            }
        }

        // If no wake lock, we need to detect if proximity sensor should be activated
        if (mProximityWakeLock == null)
            mProximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    /**
     * The director is told tracking started even when there is no wake lock (sensor fallback).
     */
    private void acquire() {
        // Acquire wakelock only if specified
        if (mProximityWakeLock != null && !mProximityWakeLock.isHeld())
            mProximityWakeLock.acquire();

        // Call director
        if (mDirector != null)
            mDirector.onProximityTrackingChanged(true);
    }

    /**
     * Display-off pauses the accelerometer and display-on resumes it, so orientation updates stop
     * while the screen is dark.
     */
    private void onDisplayStateChanged(boolean isDisplayOn) {
        Logging.i(TAG, "isDisplayOn: " + isDisplayOn);
        mAccelerometerManager.enable(isDisplayOn);
    }

    /**
     * Only the reflective call's success suppresses the plain release(); if invocation throws, the
     * no-argument release() still runs. The director is notified false whether or not a lock was
     * held.
     */
    private void release(int flags) {
        boolean methodCallOk = false;
        if (mProximityWakeLock != null && mProximityWakeLock.isHeld()) {
            if (mPowerLockReleaseIntMethod != null) {
                try {
                    mPowerLockReleaseIntMethod.invoke(mProximityWakeLock, flags);
                    methodCallOk = true;
                } catch (Exception e) {
                    Logging.i(TAG, "Error calling new release method " + e);
                }
            }
            if (!methodCallOk)
                mProximityWakeLock.release();

        }

        // Call director
        if (mDirector != null)
            mDirector.onProximityTrackingChanged(false);
    }

    /**
     * Acquire the wakelock when proximity should be active and the device is not in landscape,
     * otherwise release it.
     */
    private void updateProximitySensorMode() {
        // Orientation value 2 is treated as horizontal. Being horizontal forces a release, even
        // when the director wants proximity.
        boolean horizontal = (mOrientation == 2);
        boolean activateForCall = mDirector != null ? mDirector.shouldActivateProximity() : false;
        Logging.d(TAG, "Horizontal : " + horizontal + " and activate for calls " + activateForCall);

        if (activateForCall && !horizontal)
            acquire();
        else
            release(horizontal ? WAIT_FOR_PROXIMITY_NEGATIVE : 0);
    }

    /**
     * Sensor event listener functions
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        /* NOOP */
    }

    /**
     * Only the sensor fallback registers this listener; with a native wake lock the platform
     * blanks the screen itself.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only react while tracking, and ignore the first event after registering
        if (mProximitySensorTracked && !mIsFirstRun) {
            float distance = event.values[0];
            // Near needs the distance to be non-negative, below the threshold and below the
            // sensor's maximum range. With max range 5.0, a reading of 3.0 is near and 5.0 is not.
            // A binary sensor with max range 1.0 reporting 1.0 is not near.
            boolean object_near = distance >= 0.0
                                  && distance < PROXIMITY_THRESHOLD
                                  && distance < event.sensor.getMaximumRange();
            Logging.d(TAG, "Distance is now " + distance);
            boolean activateForCall = mDirector != null ? mDirector.shouldActivateProximity() : false;
            if (!activateForCall || !object_near) {
                if (mDirector != null)
                    mDirector.onProximityTrackingChanged(false);
            } else {
                if (mDirector != null)
                    mDirector.onProximityTrackingChanged(true);
            }
        }
        // The flag is cleared whether or not tracking was active, so only one event is ever
        // skipped per start.
        if (mIsFirstRun)
            mIsFirstRun = false;
    }

    /**
     * Orientation listener interface implementation
     */
    @Override
    public void orientationChanged(int orientation) {
        mOrientation = orientation;
        updateProximitySensorMode();
    }

    /**
     * Start tracking of the proximity sensor
     */
    public void startTracking() {
        Logging.i(TAG, "start tracking");
        // The guard makes repeated calls register only once; with a native wake lock
        // mProximitySensor is null and this block is skipped.
        if (mProximitySensor != null && !mProximitySensorTracked) {
            mIsFirstRun = true;
            Log.d(TAG, "Register sensor");
            mSensorManager.registerListener(
                this, mProximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            mProximitySensorTracked = true;
        }
        // mAccelerometerEnabled keeps enable(true) from being repeated; display-off callbacks
        // toggle the accelerometer without touching this flag.
        if (!mAccelerometerEnabled) {
            mAccelerometerManager.enable(true);
            mAccelerometerEnabled = true;
        }
        if (mProximityDisplayListener != null) {
            mProximityDisplayListener.register();
        }
    }

    /**
     * Stop tracking of the proximity sensor
     */
    public void stopTracking() {
        Logging.i(TAG, "stop tracking");
        if (mProximitySensor != null && mProximitySensorTracked) {
            mProximitySensorTracked = false;
            mSensorManager.unregisterListener(this);
            Logging.d(TAG, "Unregister to sensor is done !!!");
        }
        if (mAccelerometerEnabled) {
            mAccelerometerManager.enable(false);
            mAccelerometerEnabled = false;
        }
        // Ends with release(0), so the director always hears false and any held lock is freed,
        // even if tracking never started.
        if (mProximityDisplayListener != null) {
            mProximityDisplayListener.unregister();
        }

        // Always trigger release for the proximity sensor
        release(0);
    }

    /**
     * Created only on Lollipop or higher, so the outer class null-checks it before register and
     * unregister.
     */
    @TargetApi(21)
    public class ProximityDisplayListener implements DisplayManager.DisplayListener {

        /**
         * Starts true, so the first change that reports the display off is forwarded.
         */
        private boolean mIsDisplayOn = true;
        private DisplayManager mDisplayManager;

        public ProximityDisplayListener(DisplayManager dm) {
            Logging.d(TAG, "ProximityDisplayListener ctor");
            mDisplayManager = dm;
        }

        @Override
        public void onDisplayAdded(int displayId) {
            /* NOOP */
        }

        @Override
        public void onDisplayChanged(int displayId) {
            // Only the default display matters; other displays are ignored.
            if (displayId != Display.DEFAULT_DISPLAY)
                return;

            int state = mDisplayManager.getDisplay(displayId).getState();
            // Any state other than STATE_OFF counts as on, and only changes from the last seen
            // state reach onDisplayStateChanged.
            boolean isDisplayOn = state != Display.STATE_OFF;
            if (isDisplayOn != mIsDisplayOn) {
                mIsDisplayOn = isDisplayOn;
                onDisplayStateChanged(isDisplayOn);
            }
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            /* NOOP */
        }

        /**
         * A null handler makes callbacks arrive on the calling thread's looper.
         */
        public void register() {
            mDisplayManager.registerDisplayListener(this, null);
        }

        public void unregister() {
            mDisplayManager.unregisterDisplayListener(this);
        }
    }
}
