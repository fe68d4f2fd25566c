/*
 * Click callback. HoneycombContentView answers it by re-expanding its current container.
 */
package com.sytadex.go.touchhelperex.theme.hexagon;

import android.view.View;

public interface ViewClickListener {
	void onViewClicked(View view);

}
