/*
 * Runs one more-panel memory clean off the UI thread. It records usage in memoryBeforeClean, kills
 * the listed running processes, and then asks the container to post the result tip.
 */
package com.sytadex.go.touchhelperex.theme.hexagon.mainpanel;

import com.sytadex.go.touchhelperex.memory.MemoryCleaner;

class MoreCleanThread extends Thread {
	
	final HoneycombMoreContainer container;
	
	@Override
	public void run() {
		super.run();
		MemoryCleaner clean = new MemoryCleaner(container.getContext());
		container.memoryBeforeClean = clean.getMemoryUsage();
		clean.killProcesses(container.getContext().getApplicationContext(), clean.getRunningProcesses());
		container.scheduleResultToast();
	}

	public MoreCleanThread(HoneycombMoreContainer container) {
		this.container = container;
		setName("clean_thread");
	}
}
