/*
 * Shows the more container's shared toast, posted by showTip 100 ms after it was retexted and
 * cancelled.
 */
package com.sytadex.go.touchhelperex.theme.hexagon.mainpanel;

class MoreToastShowRunnable implements Runnable {
	
	final HoneycombMoreContainer container;
	
	MoreToastShowRunnable(HoneycombMoreContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		container.toast.show();
	}
}
