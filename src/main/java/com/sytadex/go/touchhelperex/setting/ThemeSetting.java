package com.sytadex.go.touchhelperex.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This app's own theme settings.
 */
public class ThemeSetting {
	private static final String PREFS_NAME = "theme_setting";
	private static final String KEY_CURRENT_PACKAGE = "current_package";

	private final Context context;
	private final SharedPreferences preferences;

	public ThemeSetting(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The package of the theme in use; this app's own package until another is stored.
	 */
	public String getCurrentPackage() {
		return preferences.getString(KEY_CURRENT_PACKAGE, context.getPackageName());
	}
}
