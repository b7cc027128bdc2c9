package com.netease.yunxin.lite.audio;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Tells whether the phone is held upright or lies flat, from the accelerometer. An orientation
 * must hold for a short while before it is reported.
 */
public class AccelerometerListener {
    public static final int ORIENTATION_UNKNOWN = 0;
    public static final int ORIENTATION_VERTICAL = 1;
    public static final int ORIENTATION_HORIZONTAL = 2;

    private static final int ORIENTATION_CHANGED = 1234;
    private static final int VERTICAL_DEBOUNCE_MS = 100;
    private static final int HORIZONTAL_DEBOUNCE_MS = 500;
    private static final double VERTICAL_ANGLE = 50.0;

    /**
     * Receives the orientation: {@link #ORIENTATION_VERTICAL} or {@link #ORIENTATION_HORIZONTAL}.
     */
    public interface OrientationListener {
        void orientationChanged(int orientation);
    }

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private final OrientationListener listener;
    private int orientation = ORIENTATION_UNKNOWN;
    private int pendingOrientation = ORIENTATION_UNKNOWN;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != ORIENTATION_CHANGED) {
                return;
            }
            synchronized (AccelerometerListener.this) {
                orientation = pendingOrientation;
            }
            listener.orientationChanged(orientation);
        }
    };

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            onSensorEvent(event.values[0], event.values[1], event.values[2]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public AccelerometerListener(Context context, OrientationListener listener) {
        this.listener = listener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                : null;
    }

    public void enable(boolean enable) {
        if (sensorManager == null || sensor == null) {
            return;
        }
        synchronized (this) {
            if (enable) {
                orientation = ORIENTATION_UNKNOWN;
                pendingOrientation = ORIENTATION_UNKNOWN;
                sensorManager.registerListener(sensorListener, sensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                sensorManager.unregisterListener(sensorListener);
                handler.removeMessages(ORIENTATION_CHANGED);
            }
        }
    }

    private void onSensorEvent(double x, double y, double z) {
        if (x == 0.0 || y == 0.0 || z == 0.0) {
            return;
        }
        // The angle between the device's z axis and the gravity vector: small when lying flat.
        double xy = Math.sqrt(x * x + y * y);
        double angle = Math.toDegrees(Math.atan2(xy, z));
        int newOrientation = angle > VERTICAL_ANGLE ? ORIENTATION_VERTICAL : ORIENTATION_HORIZONTAL;
        setOrientation(newOrientation);
    }

    private synchronized void setOrientation(int newOrientation) {
        if (newOrientation == pendingOrientation) {
            return;
        }
        handler.removeMessages(ORIENTATION_CHANGED);
        pendingOrientation = newOrientation;
        if (orientation != newOrientation) {
            int delay = newOrientation == ORIENTATION_VERTICAL ? VERTICAL_DEBOUNCE_MS
                    : HORIZONTAL_DEBOUNCE_MS;
            handler.sendEmptyMessageDelayed(ORIENTATION_CHANGED, delay);
        }
    }
}
