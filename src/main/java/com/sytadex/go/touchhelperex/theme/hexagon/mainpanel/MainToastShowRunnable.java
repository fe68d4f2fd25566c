/*
 * Shows the main container's shared toast, posted by showTip 100 ms after it was retexted and
 * cancelled.
 */
package com.sytadex.go.touchhelperex.theme.hexagon.mainpanel;

class MainToastShowRunnable implements Runnable {
	
	final HoneycombMainContainer container;
	
	MainToastShowRunnable(HoneycombMainContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		container.toast.show();
	}
}
