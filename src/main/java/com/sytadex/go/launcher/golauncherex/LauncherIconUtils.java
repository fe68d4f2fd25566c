/*
 * Hides or shows a launcher entry by turning its activity component off or on through the package
 * manager. Both public methods go through one helper that passes the chosen state.
 */
package com.sytadex.go.launcher.golauncherex;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Hides or shows a launcher entry by disabling or enabling its component.
 */
public class LauncherIconUtils {
	public static void hideIcon(Context context, String packageName, String className) {
		setEnabledState(context, packageName, className, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
	}

	public static void showIcon(Context context, String packageName, String className) {
		setEnabledState(context, packageName, className, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
	}

	/**
	 * DONT_KILL_APP keeps the owning app's process running while the component state changes.
	 */
	private static void setEnabledState(Context context, String packageName, String className, int state) {
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(packageName, className), state,
				PackageManager.DONT_KILL_APP);
	}
}
