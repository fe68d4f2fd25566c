package com.sytadex.go.launcher.golauncherex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sytadex.go.touchhelperex.theme.hexagon.HoneycombActivity;
import com.sytadex.go.touchhelperex.touchPoint.TouchPointHelper;

/**
 * Launcher entry: shows the touch point, opens the panel and finishes.
 */
public class ViewPageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TouchPointHelper.start(this);
		startActivity(new Intent(this, HoneycombActivity.class));
		finish();
	}
}
