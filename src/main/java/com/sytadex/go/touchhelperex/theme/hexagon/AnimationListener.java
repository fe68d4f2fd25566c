/*
 * Callback an animating item uses to report which animation finished.
 */
package com.sytadex.go.touchhelperex.theme.hexagon;

public interface AnimationListener {
	public void onAnimationEnd(int animType, int endState);
}
