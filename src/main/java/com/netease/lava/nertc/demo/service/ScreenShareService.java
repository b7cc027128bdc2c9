/*
 * A foreground service that hosts screen capture while a client is bound to it. Binding calls
 * startForeground, which registers the notification channel, sets up the notification provider and
 * puts the service in the foreground. On Android 10 and later it first tries the media-projection
 * service type. The client reaches the service through the binder, may pass a channel with
 * setChannel, then calls startScreenCapture. Capture goes to that channel if one is set, otherwise
 * to the NERtcEx singleton. Unbinding stops capture, clears the channel and leaves the foreground
 * state.
 */
package com.netease.lava.nertc.demo.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenShareService extends Service {

    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "ScreenShareService"; // The id of the channel.
    private static final String TAG = "ScreenShareService";

    public static Intent mediaProjectionIntent;

    public class ScreenShareBinder extends Binder {
        public ScreenShareService getService() {
            return ScreenShareService.this;
        }
    }

    // 需要启动前台服务，屏幕共享通知。
    private ScreenShareNotification screenShareNotification;
    private ScreenShareBinder mScreenShareBinder = new ScreenShareBinder();
    private NERtcChannel mRtcChannel;

    /**
     * Only stores a provider, so each getNotification call builds a new Notification. Both
     * startForeground attempts below therefore get a fresh instance.
     */
    private void createNotification() {
        screenShareNotification = new ScreenShareNotification() {
            @Override
            public Notification getNotification() {
                // 获取上下文
                Context context = getApplicationContext();
                String text = "ScreenShareService";
                Intent openMainIntent = new Intent(context, context.getClass());
                // The PendingIntent opens an intent aimed at the class of the application context.
                // It is made immutable, and Android 12 and later require a mutability flag to be
                // given.
                PendingIntent pIntent = PendingIntent.getActivity(context,
                        0, openMainIntent,
                        PendingIntent.FLAG_IMMUTABLE);
                Notification.Builder notificationBuilder = new Notification.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(text)
                        .setContentIntent(pIntent)
                        .setContentText(text);
                // Channels exist only from Android 8 (O), matching the check in
                // createNotificationChannel. Older versions build the notification without a
                // channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationBuilder.setChannelId(CHANNEL_ID);
                }
                return notificationBuilder.build();
            }
        };
    }


    /**
     * Runs on every bind. Creating a channel whose id is already registered makes no duplicate, so
     * calling this again is harmless.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = CHANNEL_ID;
            String description = CHANNEL_ID;
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Must finish before startScreenCapture is used, because a media projection on Android 10 and
     * later needs a service that is already in the foreground with the media-projection type.
     */
    private void startForeground() {
        createNotificationChannel();
        createNotification();
        // Android 10+ 使用媒体投影类型启动前台服务，失败时退回普通前台服务。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.i(TAG, "sdkVer:" + Build.VERSION.SDK_INT + " using FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION");
            try {
                startForeground(NOTIFICATION_ID, screenShareNotification.getNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
                return; // return 防止进入低版本代码块。
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
                stopForeground(true);
            }
        }
        startForeground(NOTIFICATION_ID, screenShareNotification.getNotification());
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind ");
        startForeground();
        return mScreenShareBinder;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();

    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind");
        stopScreenCapture();
        stopForeground(true);
        return super.onUnbind(intent);
    }

    /**
     * Passing null routes capture to the NERtcEx singleton. stopScreenCapture clears this value
     * again.
     */
    public void setChannel(NERtcChannel channel) {
        this.mRtcChannel = channel;
    }

    /**
     * Returns the SDK's result code unchanged. The initial 0 is always overwritten by one of the
     * two branches.
     */
    public int startScreenCapture(NERtcScreenConfig config, Intent data, MediaProjection.Callback callback) {
        int ret = 0;
        if (mRtcChannel == null) {
            ret = NERtcEx.getInstance().startScreenCapture(config, data, callback);
        } else {
            ret = mRtcChannel.startScreenCapture(config, data, callback);
        }
        return ret;
    }

    public void stopScreenCapture() {
        if (mRtcChannel == null) {
            NERtcEx.getInstance().stopScreenCapture();
        } else {
            mRtcChannel.stopScreenCapture();
        }
        // Cleared so the next session uses the NERtcEx singleton unless setChannel is called
        // again.
        mRtcChannel = null;
    }
}
