package com.sytadex.go.touchhelperex.memory;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Frees memory by killing the background processes of other apps.
 */
public class MemoryCleaner {
	private final ActivityManager activityManager;

	public MemoryCleaner(Context context) {
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	/**
	 * The memory in use now, in MB.
	 */
	public float getMemoryUsage() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		return (info.totalMem - info.availMem) / 1024f / 1024f;
	}

	public List<ActivityManager.RunningAppProcessInfo> getRunningProcesses() {
		return activityManager.getRunningAppProcesses();
	}

	/**
	 * Kills the background processes of every package in the given processes but this app's own.
	 */
	public void killProcesses(Context context, List<ActivityManager.RunningAppProcessInfo> processes) {
		if (processes == null) {
			return;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.pkgList == null) {
				continue;
			}
			for (String packageName : process.pkgList) {
				if (!packageName.equals(context.getPackageName())) {
					activityManager.killBackgroundProcesses(packageName);
				}
			}
		}
	}
}
