/*
 * Delayed task that reports its stored point to the content view's touch callback as a scroll,
 * when a callback is set.
 */
package com.sytadex.go.touchhelperex.theme.hexagon;

class ScrollRunnable implements Runnable {

	private final float x;
	private final float y;
	final HoneycombContentView view;

	ScrollRunnable(HoneycombContentView view, float x, float y) {
		this.view = view;
		this.x = x;
		this.y = y;
	}

	@Override
	public void run() {
		if (view.touchCallback != null) {
			view.touchCallback.onContentScrolled(x, y);
		}
	}
}
