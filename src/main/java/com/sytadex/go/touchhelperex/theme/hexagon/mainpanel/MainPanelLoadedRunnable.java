/*
 * Posted by notifyLoaded once all main cells exist. It passes the container to
 * callback.onViewClicked and does nothing when no callback is set.
 */
package com.sytadex.go.touchhelperex.theme.hexagon.mainpanel;

class MainPanelLoadedRunnable implements Runnable {
	
	final HoneycombMainContainer container;
	
	MainPanelLoadedRunnable(HoneycombMainContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		if (container.callback != null) {
			container.callback.onViewClicked(container);
		}
	}
}
