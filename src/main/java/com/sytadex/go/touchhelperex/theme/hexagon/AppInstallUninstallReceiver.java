/*
 * Handles package install and remove broadcasts for this app. The package name is taken from the
 * intent's data string as the part after its last colon. Adding the package
 * "com.sytadex.go.toucherpro" hides this app's ViewPageActivity launcher icon, and removing it
 * shows the icon again. After either event, unless ThemeSetting's current package is this app,
 * killApp stops PersistentService and ends this process.
 */
package com.sytadex.go.touchhelperex.theme.hexagon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.sytadex.go.launcher.golauncherex.LauncherIconUtils;
import com.sytadex.go.launcher.golauncherex.ViewPageActivity;
import com.sytadex.go.touchhelperex.setting.ThemeSetting;

/**
 * 应用安装卸载接收处理
 *
 */
public class AppInstallUninstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		String packageName = intent.getDataString();
		if (packageName != null) {
			// For "package:com.example.app" this gives "com.example.app". With no colon,
			// lastIndexOf returns -1 and the whole string is kept.
			packageName = packageName.substring(packageName.lastIndexOf(":") + 1);
		}

		if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {// 安装
			if (packageName != null && packageName.equals("com.sytadex.go.toucherpro")) {
				LauncherIconUtils.hideIcon(context, context.getPackageName(), ViewPageActivity.class.getName());
			}
			if (!new ThemeSetting(context).getCurrentPackage().equals(context.getPackageName())) {
				killApp(context);
			}
		} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {// 卸载
			if (packageName != null && packageName.equals("com.sytadex.go.toucherpro")) {
				LauncherIconUtils.showIcon(context, context.getPackageName(), ViewPageActivity.class.getName());
			}
			if (!packageName.equals(context.getPackageName())
					&& !new ThemeSetting(context).getCurrentPackage().equals(context.getPackageName())) {
				killApp(context);
			}
		}

	}

	/**
	 * A null context makes this do nothing, so the process is left running.
	 */
	private void killApp(Context context) {
		if (context != null) {
			context.stopService(new Intent(context, PersistentService.class));
			Process.killProcess(Process.myPid());
		}
	}
}
