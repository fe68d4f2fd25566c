/*
 * Receives the touched point and the delayed scroll point from the content view.
 */
package com.sytadex.go.touchhelperex.theme.hexagon;

public interface TouchCallback {
	void onContentTouched(float x, float y);

	void onContentScrolled(float x, float y);
}
