/*
 * Handler that, on HANDLER_MSG_CLEAR_ITEM, passes the message's view to the container's
 * clearCenterItem.
 */
package com.sytadex.go.touchhelperex.theme.hexagon;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ContainerHandler extends Handler {
	final HoneycombBaseContainer container;

	ContainerHandler(HoneycombBaseContainer container) {
		this.container = container;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case HoneycombBaseContainer.HANDLER_MSG_CLEAR_ITEM:
			container.clearCenterItem((View) msg.obj);
			// Clears the field so the handled Message no longer holds the view.
			msg.obj = null;
			break;
		}
	}
}
