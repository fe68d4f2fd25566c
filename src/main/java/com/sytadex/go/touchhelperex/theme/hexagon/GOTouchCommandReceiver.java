/*
 * Receives two custom command broadcasts that carry a "current_package" extra. When that package
 * is not this app, it stores the context and posts message 255 to a StopServiceHandler one second
 * later. The hide-icon command first hides this app's ViewPageActivity launcher icon whatever the
 * extra says.
 */
package com.sytadex.go.touchhelperex.theme.hexagon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.sytadex.go.launcher.golauncherex.LauncherIconUtils;
import com.sytadex.go.launcher.golauncherex.ViewPageActivity;

/**
 * 
 *         命令接收
 * 
 */
public class GOTouchCommandReceiver extends BroadcastReceiver {

	/**
	 * Holds the context of the last command that scheduled message 255. Each such command
	 * overwrites it.
	 */
	Context context;
	private Handler handler;

	public GOTouchCommandReceiver() {
		handler = new StopServiceHandler(this);
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals("com.sytadex.go.touchhelperex.theme.killother.action")) {

			String packageName = intent.getStringExtra("current_package");

			// A missing extra gives null, and equals(null) is false, so that case also schedules
			// message 255.
			if (!context.getPackageName().equals(packageName)) {
				this.context = context;
				handler.sendEmptyMessageDelayed(255, 1000);
			}
		} else if (action.equals("com.sytadex.go.toucherpro.gotouch_command_hide_icon_action")) {
			String packageName = intent.getStringExtra("current_package");
			LauncherIconUtils.hideIcon(context, context.getPackageName(), ViewPageActivity.class.getName());
			if (!context.getPackageName().equals(packageName)) {
				this.context = context;
				handler.sendEmptyMessageDelayed(255, 1000);
			}
		}
	}
}
