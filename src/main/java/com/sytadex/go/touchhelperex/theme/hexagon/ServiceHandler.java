/*
 * Runs the system actions that PersistentService schedules. Each message calls SystemNavigator or
 * TouchPointHelper with the service's application context, which the stored service reference
 * supplies at the moment the message arrives.
 */
package com.sytadex.go.touchhelperex.theme.hexagon;

import android.os.Handler;
import android.os.Message;

import com.sytadex.go.touchhelperex.theme.hexagon.helper.SystemNavigator;
import com.sytadex.go.touchhelperex.touchPoint.TouchPointHelper;

class ServiceHandler extends Handler {
	final PersistentService service;

	ServiceHandler(PersistentService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes 15 to 21 match the schedule methods of PersistentService in their order.
		// Each action gets the application context. Unknown codes are ignored.
		switch (msg.what) {
		case 15:
			SystemNavigator.openLockScreen(service.getApplicationContext());
			break;
		case 16:
			SystemNavigator.goHome(service.getApplicationContext());
			break;
		case 17:
			// Code 17 toggles rather than opens, so two scheduled calls undo each other.
			TouchPointHelper.toggle(service.getApplicationContext());
			break;
		case 18:
			SystemNavigator.openScreenshot(service.getApplicationContext());
			break;
		case 19:
			SystemNavigator.openCustomPanel(service.getApplicationContext());
			break;
		case 20:
			SystemNavigator.openTouchHelperSettings(service.getApplicationContext());
			break;
		case 21:
			SystemNavigator.openThemeManager(service.getApplicationContext());
			break;
		}

	}
}
