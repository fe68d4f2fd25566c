package com.sytadex.go.touchhelperex.theme.hexagon;

/**
 * Use this to recycle view.
 */
public interface Recyclable {
	/**
	 * HoneycombContentView forwards both calls to every child implementing this.
	 */
	public void pause();

	public void recycle();
}
