package com.netease.lava.webrtc;

import android.app.ActivityManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches whether the app is in the foreground, checking once a second on the given handler,
 * and tells the observers each time that changes.
 */
public class ForegroundMonitor {
    private static final String TAG = "ForegroundMonitor";
    private static final long CHECK_INTERVAL_MS = 1000;

    /**
     * Told when the app comes to or leaves the foreground.
     */
    public interface Observer {
        void onForegroundChanged(boolean foreground);
    }

    private static final ForegroundMonitor INSTANCE = new ForegroundMonitor();

    private final List<Observer> observers = new ArrayList<>();
    private Handler handler;
    private Boolean foreground;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkForeground();
            Handler current = handler;
            if (current != null) {
                current.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    public static ForegroundMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void startMonitor(Handler handler) {
        if (this.handler != null) {
            return;
        }
        Logging.i(TAG, "startMonitor");
        this.handler = handler;
        foreground = null;
        handler.post(check);
    }

    public synchronized void stopMonitor() {
        Logging.i(TAG, "stopMonitor");
        if (handler != null) {
            handler.removeCallbacks(check);
            handler = null;
        }
    }

    public synchronized void addObserver(Observer observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    private void checkForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        boolean now = info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
        List<Observer> toNotify;
        synchronized (this) {
            if (foreground != null && foreground == now) {
                return;
            }
            foreground = now;
            toNotify = new ArrayList<>(observers);
        }
        for (Observer observer : toNotify) {
            observer.onForegroundChanged(now);
        }
    }
}
