package com.sytadex.go.touchhelperex.touchPoint;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An app saved in a slot of the apps page.
 */
public class AppInfo {
	public int position;
	public String packageName;
	public String className;
	public String title;
	public Drawable icon;
	public AppInfo linkedApp;

	/**
	 * Starts the app's activity in a new task.
	 */
	public void launch(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(packageName, className);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
	}
}
