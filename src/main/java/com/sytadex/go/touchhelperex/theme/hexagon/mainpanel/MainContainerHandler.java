package com.sytadex.go.touchhelperex.theme.hexagon.mainpanel;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the looper that loadHandler was bound to when the container was created. Message 255 builds
 * the main panel cells.
 */
class MainContainerHandler extends Handler {
	
	final HoneycombMainContainer container;
	
	MainContainerHandler(HoneycombMainContainer container) {
		this.container = container;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// sent once the panel items have been loaded
		case 255:
			container.addItems();
			break;

		default:
			break;
		}
	}
}
