package com.sytadex.go.touchhelperex.switcher.handler;

import android.app.admin.DeviceAdminReceiver;

/**
 * This app's device admin, with the force-lock policy only.
 */
public class LockScreenAdminReceiver extends DeviceAdminReceiver {
}
