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
		// Shows the usage saved before the kill minus usage now, with a floor of 0.01. Example:
		// 42.5 before and 40.0 now gives 2.5. A rise or no change gives 0.01.
		String tip = String.format(container.getResources().getString(R.string.clean_toast), Math.max(container.memoryBeforeClean - clean.getMemoryUsage(), 0.01f));
		container.showTip(tip);
	}
	
}
