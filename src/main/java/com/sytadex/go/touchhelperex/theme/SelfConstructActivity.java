package com.sytadex.go.touchhelperex.theme;

import android.app.Activity;

/**
 * Base of the theme's screens that build their content views in code.
 */
public class SelfConstructActivity extends Activity {
}
