/*
 * Locks the screen at once when this app's device admin is active; otherwise it opens the system
 * screen that asks the user to enable that admin. Either way the activity finishes right after, so
 * it shows no UI of its own.
 */
package com.sytadex.go.touchhelperex.switcher.handler;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Locks the screen when this app's device admin is active, else asks the user to activate it.
 */
public class LockScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName admin = new ComponentName(this, LockScreenAdminReceiver.class);
		if (policyManager.isAdminActive(admin)) {
			policyManager.lockNow();
		} else {
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
			startActivity(intent);
		}
		finish();
	}
}
