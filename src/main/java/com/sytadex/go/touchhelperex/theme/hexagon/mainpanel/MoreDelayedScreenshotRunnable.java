/*
 * Opens the screenshot through SystemNavigator with the more panel's context. onClick posts it 1 s
 * after closing the panel for type 8 items.
 */
package com.sytadex.go.touchhelperex.theme.hexagon.mainpanel;

import com.sytadex.go.touchhelperex.theme.hexagon.helper.SystemNavigator;

class MoreDelayedScreenshotRunnable implements Runnable {
	
	final HoneycombMoreContainer container;
	
	MoreDelayedScreenshotRunnable(HoneycombMoreContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		SystemNavigator.openScreenshot(container.getContext());
	}
}
