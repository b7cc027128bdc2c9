/*
 * Runs as a bound service. On bind it builds a notification from the extras written by
 * ForegroundKit.init, promotes itself to the foreground, holds a partial wake lock for the
 * requested time and starts authentication with the app key. ForegroundBinder exposes the service,
 * a restart of that same start sequence, and the stopService flag that ForegroundKit checks before
 * restarting. onDestroy and a failed authentication result set that flag, and every run of
 * startForegroundService clears it. onUnbind undoes foreground mode, the wake lock and
 * authentication.
 */
package com.netease.lava.nertc.foreground;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.netease.lava.webrtc.Logging;

import java.lang.reflect.Method;

public class ForegroundService extends Service implements Authenticate.AuthenticateCallback {

	private static final String TAG = "ForegroundService" ;
	private RemoteViews remoteViews ;
	private Intent pendIntent ;
	private int icon ;
	private String title = "ForegroundService", content = "ForegroundService";
	private int LargeIcon ;
	/**
	 * Ten minutes in milliseconds (10*60*1000 = 600000). Used when the bind Intent carries no wake
	 * time, and restored by onUnbind.
	 */
	private static final long default_time = 10 * 60 * 1000 ;
	private long backgroundTime ;
	private PowerManager.WakeLock wakeLock ;
	/**
	 * Every start uses the same id, so a restart replaces the earlier notification.
	 */
	private static final int NOTIFICATION_ID = 65536;
	private Notification foreNotification ;
	private String G2AppKey;
	private Authenticate authenticate ;
	private boolean stopService ;

	public ForegroundService(){

	}

	/**
	 * Enters foreground mode before authentication starts, so the service is in the foreground
	 * even if authentication throws. The binder is returned even when setup fails.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		try {
			backgroundTime = intent.getLongExtra(ForegroundKit.BACKGROUND_WAKEUP_TIME, default_time);
			remoteViews = intent.getParcelableExtra(ForegroundKit.INTENT_REMOTE_VIEW);
			pendIntent = intent.getParcelableExtra(ForegroundKit.INTENT_PENDINT_INTENT);
			icon = intent.getIntExtra(ForegroundKit.INTENT_SMALL_ICON, -1);
			LargeIcon = intent.getIntExtra(ForegroundKit.INTENT_LARGE_ICON, -1);
			G2AppKey = intent.getStringExtra(ForegroundKit.G2_APP_KEY);
			if(!TextUtils.isEmpty(intent.getStringExtra(ForegroundKit.INTENT_TITLE))) {
				title = intent.getStringExtra(ForegroundKit.INTENT_TITLE);
			}

			if (!TextUtils.isEmpty(intent.getStringExtra(ForegroundKit.INTENT_CONTENT))) {
				content = intent.getStringExtra(ForegroundKit.INTENT_CONTENT);
			}
			Logging.i(TAG, "onBind, background time : " + backgroundTime + ", remoteView : " + remoteViews + ", pendIntent : " + pendIntent + ", icon : " + icon
					+ ", title : " + title + ", content : " + content + ", LargeIcon : " + LargeIcon);

			startForegroundService();

			authenticate = Authenticate.getInstance(G2AppKey, this);
			if(authenticate != null) {
				authenticate.start();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return new ForegroundBinder();
	}
	@SuppressLint("InvalidWakeLockTag")
	private void acquireWakeLock(){
		if(wakeLock == null){
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// A partial lock keeps the CPU running with the screen off, and the timed acquire lets
			// it lapse after backgroundTime ms (600000 by default). Because the lock is created
			// only when null, a restart while one exists does not renew its timeout.
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,TAG);
			if(wakeLock != null) {
				wakeLock.acquire(backgroundTime);
				Logging.i(TAG, "acquire wakeLock successful.");
			}
		}
	}

	private void startForeground(){
		Method m = null;
		try {
			// Looks up the three-argument startForeground so the typed call is used only where
			// that method is present, in addition to the SDK 29 check.
			m = getClass().getMethod("startForeground", int.class, Notification.class, int.class);
		} catch (NoSuchMethodException e) {
			Log.i(TAG, "Not found startForeground(I,Notification,I) method." );
		}
		if(Build.VERSION.SDK_INT >= 29 && m != null) {
			try {
				// 使用清单中声明的前台服务类型
				startForeground(NOTIFICATION_ID, foreNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
			}catch(Exception e){
				// If the typed start throws, foreground mode is dropped and retried with the
				// two-argument form.
				e.printStackTrace();
				stopForeground(true);
				startForeground(NOTIFICATION_ID, foreNotification);
			}
			return ;
		}else{
			startForeground(NOTIFICATION_ID, foreNotification);
			return ;
		}
	}

	private void createNotification(){
		boolean hasLargeView = (remoteViews != null) ;
		boolean hasPending = (pendIntent != null) ;
		// This local boolean shadows the field; this.icon is still the resource id.
		boolean icon = (this.icon != -1) ;
		int SDK_INT = Build.VERSION.SDK_INT;
		if (SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel chan = null;
			// The title serves as both channel id and name, so each distinct title gets its own
			// high-importance channel, and creating an existing id again only updates it.
			chan = new NotificationChannel(title, title,
					NotificationManager.IMPORTANCE_HIGH);
			chan.setDescription(content);
			NotificationManager manager = (NotificationManager) this
					.getSystemService(NotificationManager.class);
			manager.createNotificationChannel(chan);
		}
		// Without a configured intent, the tap intent names the application object's class; a
		// configured pendIntent replaces it.
		Intent pIntent = new Intent(getApplicationContext(), this.getApplicationContext().getClass());
		if(hasPending) {
			pIntent = this.pendIntent ;
		}
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
				pIntent, PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder mBuilder = new Notification.Builder(getApplicationContext())
				.setContentTitle(title)
				.setContentIntent(contentIntent)
				.setContentText(content);
		if(hasLargeView){
			mBuilder.setContent(remoteViews);
		}
		if(icon){
			mBuilder.setSmallIcon(this.icon);
		}
		if(LargeIcon != -1) {
			mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), LargeIcon));
		}
		if(SDK_INT >= Build.VERSION_CODES.O){
			mBuilder.setChannelId(title);
		}
		foreNotification = mBuilder.build();
	}

	private void releaseAuth(){
		try{
			if(authenticate != null){
				authenticate.release();
				authenticate = null ;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void releaseWakeLock(){
		try{
			if(wakeLock != null){
				if(wakeLock.isHeld()){
					wakeLock.release();
				}
				wakeLock = null ;
				Logging.i(TAG, "release wake lock successful." );
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	private void startForegroundService(){
		// Clears the stopped flag first so ForegroundKit.init sees the service as running again.
		// The notification must be built before startForeground uses it.
		stopService = false ;
		createNotification();
		startForeground();
		acquireWakeLock();
	}

	public class ForegroundBinder extends Binder{
		public ForegroundService getService(){
			return ForegroundService.this ;
		}
		public void start(){
			startForegroundService();
		}
		public boolean serviceStop(){
			return stopService ;
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logging.i(TAG, "onUnbind");
		try {
			// Restores the default wake time before foreground mode, the wake lock and
			// authentication are released.
			backgroundTime = default_time ;
			stopForeground(true);
			releaseWakeLock();
			releaseAuth();
		}catch (Exception e){
			e.printStackTrace();
		}
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logging.i(TAG, "onDestroy");
		// Marks the service stopped so a kit still holding the binder restarts it rather than
		// returning OpenReady.
		stopService = true ;
		releaseAuth();
	}

	@Override
	public void result(boolean result) {
		// A failed check leaves foreground mode and calls stopSelf, which does not destroy a
		// service that is still bound. The binder therefore stays usable, and ForegroundKit.init
		// can restart the service through start.
		if(!result){
			Logging.i(TAG, "auth check failed, stop foreground service." );
			stopForeground(true);
			stopSelf();
			stopService = true ;
		}else{
			Logging.i(TAG, "auth check successful.");
		}
	}
}
