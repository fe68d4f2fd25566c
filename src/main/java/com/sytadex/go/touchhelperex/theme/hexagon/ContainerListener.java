/*
 * Calls a container makes to its host to change page, go back or close.
 */
package com.sytadex.go.touchhelperex.theme.hexagon;

public interface ContainerListener {
	public void onPageForward(HoneycombBaseContainer currentContainer, int pageTag);
	public void onBackRequested();
	void onPageBack(HoneycombBaseContainer container, int pageTag);
	void closePanel();
	void onItemClick();
}
