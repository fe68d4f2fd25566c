package com.sytadex.go.touchhelperex.theme.hexagon;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Foreground service that stay alive all the time.
 */
public class PersistentService extends Service {

	/**
	 * Static so the schedule methods work without an instance. It is null until onCreate, and
	 * calls made before then are dropped.
	 */
	private static Handler serviceHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		startForeground(0xfffffff, new Notification());
		serviceHandler = new ServiceHandler(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Each schedule method posts its own message code, 15 to 21. ServiceHandler runs the matching
	 * action after timeDelay ms.
	 */
	public static void scheduleLockScreen(int timeDelay) {
		if (serviceHandler != null) {
			serviceHandler.sendEmptyMessageDelayed(15, timeDelay);
		}
	}

	public static void scheduleGoHome(int timeDelay) {
		if (serviceHandler != null) {
			serviceHandler.sendEmptyMessageDelayed(16, timeDelay);
		}
	}
	
	public static void scheduleTouchPoint(int timeDelay) {
		if (serviceHandler != null) {
			serviceHandler.sendEmptyMessageDelayed(17, timeDelay);
		}
	}
	
	public static void scheduleScreenshot(int timeDelay) {
		if (serviceHandler != null) {
			serviceHandler.sendEmptyMessageDelayed(18, timeDelay);
		}
	}
	
	public static void scheduleOpenCustomPanel(int timeDelay) {
		if (serviceHandler != null) {
			serviceHandler.sendEmptyMessageDelayed(19, timeDelay);
		}
	}
	
	public static void scheduleOpenTouchHelperSettings(int timeDelay) {
		if (serviceHandler != null) {
			serviceHandler.sendEmptyMessageDelayed(20, timeDelay);
		}
	}
	
	public static void scheduleOpenThemeManager(int timeDelay) {
		if (serviceHandler != null) {
			serviceHandler.sendEmptyMessageDelayed(21, timeDelay);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (serviceHandler != null) {
			// Pending tasks are dropped, but the static handler stays set, so later schedule calls
			// still queue.
			serviceHandler.removeCallbacksAndMessages(null);
		}
	}

}
