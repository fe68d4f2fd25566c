package com.sytadex.go.touchhelperex.screenshot;

import android.content.Context;
import android.os.Environment;
import android.view.KeyEvent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes screenshots and injects keys. No app may do either to other apps' windows, so both run the
 * device's own tools as root.
 */
public class ScreenshotManager {
	private static ScreenshotManager instance;

	public synchronized static ScreenshotManager getInstance() {
		if (instance == null) {
			instance = new ScreenshotManager();
		}
		return instance;
	}

	/**
	 * Saves a PNG of the screen, named by the time, under the external Pictures/Screenshots folder.
	 */
	public void takeScreenshot(Context context) {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Screenshots");
		folder.mkdirs();
		String name = "Screenshot_" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".png";
		new RootCommandThread("screencap -p " + new File(folder, name).getAbsolutePath()).start();
	}

	/**
	 * Injects the back key for "key_back" and the menu key for "key_menu".
	 */
	public void sendKey(Context context, String key) {
		int keyCode;
		if ("key_back".equals(key)) {
			keyCode = KeyEvent.KEYCODE_BACK;
		} else if ("key_menu".equals(key)) {
			keyCode = KeyEvent.KEYCODE_MENU;
		} else {
			return;
		}
		new RootCommandThread("input keyevent " + keyCode).start();
	}
}
