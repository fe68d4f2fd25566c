package com.sytadex.go.touchhelperex.theme.hexagon.mainpanel;

import com.sytadex.go.touchhelperex.memory.MemoryCleaner;
import com.sytadex.go.touchhelperex.theme.hexagon.R;

class MoreCleanResultRunnable implements Runnable {
	
	final HoneycombMoreContainer container;
	
	MoreCleanResultRunnable(HoneycombMoreContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		MemoryCleaner clean = new MemoryCleaner(container.getContext());
		// Shows usage now minus the usage saved before the kill, with a floor of 0.01. Example:
		// 40.0 before and 42.5 now gives 2.5. Any drop gives 0.01.
		String tip = String.format(container.getResources().getString(R.string.clean_toast), Math.max(clean.getMemoryUsage() - container.cleanedMemory, 0.01f));
		container.showTip(tip);
	}
	
}
