/*
 * Passes each battery broadcast it receives to the switch container, which redraws the battery
 * cell with the new state.
 */
package com.sytadex.go.touchhelperex.theme.hexagon.switchpanel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryReceiver extends BroadcastReceiver {
	final HoneycombSwitchContainer container;

	BatteryReceiver(HoneycombSwitchContainer container) {
		this.container = container;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		container.updateBattery(intent);
	}
}
