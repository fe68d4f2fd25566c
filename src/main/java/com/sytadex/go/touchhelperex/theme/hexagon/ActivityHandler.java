/*
 * Handler for a HoneycombActivity: message code 255 makes the activity's content view visible and
 * calls refreshCurrent, which starts the top container's expand animation.
 */
package com.sytadex.go.touchhelperex.theme.hexagon;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ActivityHandler extends Handler {
	final HoneycombActivity activity;

	ActivityHandler(HoneycombActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 255:
			if (activity.contentView != null) {
				activity.contentView.setVisibility(View.VISIBLE);
				activity.contentView.refreshCurrent();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
