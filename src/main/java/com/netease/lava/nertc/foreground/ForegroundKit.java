/*
 * Keeps one process-wide helper that binds to ForegroundService so the app keeps running in the
 * background. It also offers checks and settings shortcuts for overlay, notification and
 * battery-optimization permissions, plus vibration and screen wake-up. A Config passed to
 * setConfig is copied into the bind Intent's extras by init, and the service reads them in onBind
 * under the public key constants. The singleton holds the shared state: openReady, the binder
 * stored by the connection callback, and the static mCacheReport flag. release unbinds and clears
 * the singleton, so getInstance afterwards builds a fresh instance.
 */
package com.netease.lava.nertc.foreground;

import android.support.v4.app.NotificationManagerCompat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.netease.lava.nertc.impl.NERtcCore;
import com.netease.lava.webrtc.CalledByNative;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ForegroundKit {

	private static final String TAG = "ForegroundKit" ;
	private Context mContext ;
	private static ForegroundKit foregroundKit ;
	private ForegroundServiceConnection foregroundServiceConnection;
	private ForegroundService.ForegroundBinder foregroundService ;
	/**
	 * Set once init has issued bindService and cleared only by release. While it is true, init
	 * restarts the existing service instead of binding again.
	 */
	private boolean openReady = false;
	private Config config;
	public static final String BACKGROUND_WAKEUP_TIME = "background.wakeup.time";
	public static final String INTENT_SMALL_ICON = "intent.samll.icon";
	public static final String INTENT_LARGE_ICON = "intent.large.icon";
	public static final String INTENT_TITLE = "intent.title";
	public static final String INTENT_CONTENT = "intent.content";
	public static final String INTENT_PENDINT_INTENT = "intent.pending.intent";
	public static final String INTENT_REMOTE_VIEW = "intent.remote.view";
	public static final String G2_APP_KEY = "g2.app.key";
	/**
	 * Set when a startForeground event could not be reported because the core had no main channel
	 * or lite engine. Cleared at the start of each init and in release.
	 */
	public static boolean mCacheReport = false;

	public class ForegroundServiceConnection implements ServiceConnection {

		private ForegroundServiceConnection(){
		}

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			try {
				if(iBinder instanceof ForegroundService.ForegroundBinder){
					if(iBinder instanceof ForegroundService.ForegroundBinder){
						foregroundService = (ForegroundService.ForegroundBinder) iBinder ;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			foregroundService = null ;
		}
	}

	/**
	 * 错误码 
	 */
	public static class ErrorCode {
		/**
		 * 正常，没有错误
		 */
		public static final int NoFatalError = 0;
		/**
		 * 无效的操作 
		 */
		public static final int InvalidOperator = -1;
		/**
		 * 前台服务未打开或者已经打开
		 */
		public static final int OpenReady = -2 ;
		/**
		 * 没有找到图标资源  
		 */
		public static final int NotFoundResource = -3;
	}

	/**
	 * 配置 
	 */
	public static class Config {
		/**
		 * 远程view 
		 */
		public RemoteViews remoteViews ;
		/**
		 * 打开应用的pending intent 
		 */
		public Intent pendIntent ;
		/**
		 * 小图标id 
		 */
		public int icon = -1;
		/**
		 * 标题 
		 */
		public String title ;
		/**
		 * 大图标id 
		 */
		public int LargeIcon = -1;
		/**
		 * 内容 
		 */
		public String content ;
	}

	/**
	 * Creates the instance lazily. The Context given on later calls is ignored until release
	 * clears foregroundKit, and synchronized keeps concurrent first calls to a single instance.
	 */
	@CalledByNative
	public static synchronized ForegroundKit getInstance(Context context){
		if(foregroundKit == null){
			foregroundKit = new ForegroundKit(context);
		}
		return foregroundKit ;
	}

	private ForegroundKit(Context context){
		mContext = context ;
	}

	/**
	 * Builds a Config with no remote views or pending intent and applies it through setConfig, so
	 * the same icon checks and error codes apply.
	 */
	@CalledByNative
	private int setConfigByNative(String title, String content, int icon, int LargeIcon){
		Config config = new Config();
		config.content = content ;
		config.title = title ;
		config.icon = icon ;
		config.LargeIcon = LargeIcon ;
		return setConfig(config);
	}

	/**
	 * 配置 
	 * @param config 配置
	 * @return  {@link ErrorCode}
	 */
	public int setConfig(Config config){
		// The small icon is mandatory: the default -1 is rejected with InvalidOperator before any
		// resource lookup, while the large icon is checked only when set.
		if(config.icon == -1){
			return ErrorCode.InvalidOperator ;
		}
		// getDrawable throws for an unknown resource id, so loading each icon once proves it
		// exists. On failure NotFoundResource is returned and the previous config is kept.
		try{
			mContext.getResources().getDrawable(config.icon);
			if(config.LargeIcon != -1){
				mContext.getResources().getDrawable(config.LargeIcon);
			}
		}catch(Exception e){
			return ErrorCode.NotFoundResource ;
		}
		// Read only by the next init that binds. A config set after binding does not reach a
		// running service, because restarting through the binder reuses the values from onBind.
		this.config = config ;
		return ErrorCode.NoFatalError ;
	}

	/**
	 * Starts an explicit component from the stored Context; NEW_TASK allows the start when that
	 * Context is not an Activity.
	 */
	private void showActivity(String packageName, String activityName){
		if(mContext == null){
			return ;
		}
		Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activityName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
	}
	
	/**
	 * 设置窗口 
	 * @param activity 需要设置到的activity 
	 */
	public void setWindowFlags(Activity activity){
		// Lets the given activity show over the lock screen, turn the screen on, keep it on and
		// dismiss the keyguard.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
			WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}

	/**
	 * Launches a package through its default launch intent rather than a named component.
	 */
	private void showActivity(String packageName){
		if(mContext == null){
			return ;
		}
		Intent intent =mContext.getPackageManager().getLaunchIntentForPackage(packageName);
		mContext.startActivity(intent);
	}

	/**
	 * True only when the core has a main channel with a lite engine. init uses it to decide
	 * whether the startForeground event is reported now or flagged in mCacheReport.
	 */
	private boolean checkEngineVaild() {
		if (NERtcCore.getInstance().getMainChannel() == null) {
			return false;
		}
		return NERtcCore.getInstance().getMainChannel().getLiteEngine() != null;
	}

	/**
	 * 开始打开前台服务.
	 * @param g2AppKey 应用key
	 * @param backgroundTime 后台唤醒时间，毫秒为单位
	 * @return {@link ErrorCode}
	 **/
	@CalledByNative
	public int init(String g2AppKey, long backgroundTime){
		// A released instance has a null Context, so it always returns InvalidOperator here.
		if(mContext == null){
			return ErrorCode.InvalidOperator ;
		}

		if (TextUtils.isEmpty(g2AppKey)){
			return ErrorCode.InvalidOperator;
		}

		// Cleared on each call, so only this call's reporting outcome decides whether an event is
		// pending.
		mCacheReport = false;
		// When already bound, the service is restarted only if it has marked itself stopped (in
		// onDestroy or after a failed auth result). Otherwise a repeat init returns OpenReady
		// without rebinding.
		if(openReady){
			if(foregroundService != null && foregroundService.serviceStop() ){
				//重新开始服务 
				foregroundService.start();
				if(checkEngineVaild()) {
					Map<String, Object> params = new HashMap<>();
					params.put("pkg", mContext.getPackageName());
					// HashMap.toString gives the form {pkg=<package name>}, which is passed as the
					// event's parameter string.
					NERtcCore.getInstance().getMainChannel().getLiteEngine().reportApiEvent("startForeground", 0, params.toString());
				} else {
					mCacheReport = true;
				}
				
				return ErrorCode.NoFatalError ;
			}else{
				return ErrorCode.OpenReady ;
			}
		}
		// First call: every setting travels to the service as an Intent extra that it reads in
		// onBind.
		Intent intent = new Intent();
		intent.setClass(mContext, ForegroundService.class);
		intent.putExtra(G2_APP_KEY,g2AppKey);
		// A zero or negative time is left out, so the service falls back to its ten-minute
		// default.
		if(backgroundTime > 0){
			intent.putExtra(BACKGROUND_WAKEUP_TIME, backgroundTime);
		}
		if(config != null){
			if(config.remoteViews != null){
				intent.putExtra(INTENT_REMOTE_VIEW, config.remoteViews);
			}
			if(config.pendIntent != null){
				intent.putExtra(INTENT_PENDINT_INTENT, config.pendIntent);
			}
			// Optional fields are added only when set. Otherwise the service keeps its own
			// defaults: -1 for icons and "ForegroundService" for title and content.
			if(config.icon != -1){
				intent.putExtra(INTENT_SMALL_ICON, config.icon);
			}
			if(!TextUtils.isEmpty(config.title)){
				intent.putExtra(INTENT_TITLE, config.title);
			}
			if(!TextUtils.isEmpty(config.content)){
				intent.putExtra(INTENT_CONTENT, config.content);
			}
			if(config.LargeIcon != -1){
				intent.putExtra(INTENT_LARGE_ICON, config.LargeIcon);
			}
		}
		foregroundServiceConnection = new ForegroundServiceConnection();
		// BIND_AUTO_CREATE creates the service if needed, and onBind then starts the foreground
		// notification. The binder arrives later through onServiceConnected, so foregroundService
		// can still be null when init returns.
		mContext.bindService(intent, foregroundServiceConnection, Context.BIND_AUTO_CREATE);
		// Set before the connection completes, so an immediate second init sees openReady with a
		// null binder and returns OpenReady.
		openReady = true ;
		if(checkEngineVaild()) {
			Map<String, Object> params = new HashMap<>();
			params.put("pkg", mContext.getPackageName());
			NERtcCore.getInstance().getMainChannel().getLiteEngine().reportApiEvent("startForeground", 0, params.toString());
		} else {
			mCacheReport= true;
		}
		return ErrorCode.NoFatalError ;
	}
	@CalledByNative
	public void release(){
		// Unbinding lets the service run onUnbind, which leaves foreground mode and frees its wake
		// lock and authentication. Exceptions, such as unbinding a connection that was never
		// registered, are printed and ignored.
		try {
			if(mContext != null && foregroundServiceConnection != null){
				mContext.unbindService(foregroundServiceConnection);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// Clearing the static reference makes the next getInstance create a new instance; this one
		// stays unusable because its Context is now null.
		mContext = null ;
		foregroundKit = null;
			openReady = false ;
		foregroundService = null;
		foregroundServiceConnection = null;
		mCacheReport = false;
	}

	/**
	 * 应用是否已被忽略电池优化
	 * @return 已忽略返回true
	 */
	public boolean isIgnoringBatteryOptimizations(){
		// Returns false after release or when the power service is unavailable.
		if(mContext == null){
			return false;
		}
		PowerManager pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
		if(pm != null) {
			return pm.isIgnoringBatteryOptimizations(mContext.getPackageName());
		}
		return false;
	}
	public void requestBatteryOptimization(){
		if(mContext == null){
			return ;
		}
		// Any exception from starting the settings screen is printed and ignored, so the caller
		// gets no result.
		try {
			Intent intent = new Intent();
			intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
			intent.setData(Uri.parse("package:" + mContext.getPackageName()));
			mContext.startActivity(intent);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@CalledByNative
	public boolean checkFloatPermission(){
		if(mContext == null){
			return false;
		}
		// Before API 23 the overlay permission is granted at install, so older systems report
		// true.
		if (Build.VERSION.SDK_INT >= 23){
			boolean result = Settings.canDrawOverlays(mContext.getApplicationContext());
			return result;
		}else{
			return true;
		}
	}
	@CalledByNative
	public boolean checkNotifySetting(){
		if(mContext == null){
			return false;
		}
		NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
		boolean isOpened = false ;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   // 7.0开始支持
			isOpened = notificationManagerCompat.areNotificationsEnabled();
		} else {
			// 反射失败时视为已打开
			isOpened = true;
			AppOpsManager manager = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
			ApplicationInfo appInfo = mContext.getApplicationInfo();
			String pkg = mContext.getApplicationContext().getPackageName();
			int uid = appInfo.uid;
			Class appOpsClazz = null;
			try {
				appOpsClazz = Class.forName(AppOpsManager.class.getName());
				// checkOpNoThrow with an int op code and the OP_POST_NOTIFICATION field are hidden
				// from the SDK, so both are reached by reflection. Only MODE_ALLOWED counts as
				// enabled.
				Method checkOpNoThrowMethod = appOpsClazz.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
				Field opPostNotificationValue = appOpsClazz.getDeclaredField("OP_POST_NOTIFICATION");
				// The field is static, so the object passed to get is ignored.
				int value = (int) opPostNotificationValue.get(Integer.class);
				if ((int) checkOpNoThrowMethod.invoke(manager, value, Integer.valueOf(uid), pkg) == AppOpsManager.MODE_ALLOWED) {
					isOpened = true;
				} else {
					isOpened = false;
				}
			} catch (ClassNotFoundException e) {
			} catch (NoSuchMethodException e) {
			} catch (NoSuchFieldException e) {
			} catch (InvocationTargetException e) {
			} catch (IllegalAccessException e) {
			} catch (RuntimeException e){
			}
		}
		return isOpened;
	}

	@CalledByNative
	public boolean requestFloatPermission(){
		if(mContext == null){
			return false;
		}
		try{
			// Below API 23 nothing is opened and true is returned, which matches
			// checkFloatPermission treating overlays as already allowed.
			if(Build.VERSION.SDK_INT >= 23){
				Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
				intent.setData(Uri.parse("package:" + mContext.getPackageName()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	@CalledByNative
	public boolean requestNotifyPermission(){
		if(mContext == null){
			return false;
		}
		try{
			Intent intent = new Intent();
			// API 26 and above pass the package under the public EXTRA_APP_PACKAGE key, and API 21
			// to 25 pass app_package and app_uid. Older systems open the app's details screen
			// instead.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
				intent.putExtra("android.provider.extra.APP_PACKAGE", mContext.getPackageName());
			}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
				intent.putExtra("app_package", mContext.getPackageName());
				intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
			}else{
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	@CalledByNative
	public void startVibrate(long[] pattern, int repeat){
		if(mContext == null){
			return ;
		}
		Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		// repeat is the index in pattern at which playback loops, or -1 to play once, as defined
		// by Vibrator.vibrate(long[], int).
		vibrator.vibrate(pattern, repeat);
	}

	@CalledByNative
	@SuppressLint("InvalidWakeLockTag")
	public int wakeUpAndUnlock() {
		if(mContext == null){
			return -1;
		}
		// Returns -1 only after release and 0 otherwise, whether or not the screen was off.
		PowerManager pManager = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE));
		boolean screenOn = pManager.isScreenOn();
		// ACQUIRE_CAUSES_WAKEUP with a bright lock turns the screen on, and ON_AFTER_RELEASE keeps
		// it lit briefly after the immediate release, so the 10000 ms timeout only caps the hold.
		if(!screenOn) {
			// 获取PowerManager.WakeLock对象，后面的参数|表示同时传入多个值，最后的是LogCat里用的Tag
			PowerManager.WakeLock wakeLock = pManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.ON_AFTER_RELEASE
					| PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");

			wakeLock.acquire(10000); // 点亮屏幕
			wakeLock.release(); // 任务结束后释放
		}

		KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE); // 得到键盘锁管理器
		KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
		kl.reenableKeyguard();
		kl.disableKeyguard(); // 解锁

		return 0;
	}
}
