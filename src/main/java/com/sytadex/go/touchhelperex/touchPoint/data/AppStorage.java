/*
 * Persists the slots of the apps page in shared preferences; each slot position is a string key
 * holding the flattened component name. save overwrites a slot and delete clears it. loadAll
 * rebuilds AppInfo records by resolving each stored component through the package manager.
 */
package com.sytadex.go.touchhelperex.touchPoint.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.sytadex.go.touchhelperex.touchPoint.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Saved apps of the apps page: slot position to the app's component.
 */
public class AppStorage {
	private static final String PREFS_NAME = "app_slots";

	private final Context context;
	private final SharedPreferences preferences;

	public AppStorage(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void save(AppInfo info) {
		// For example, position 2 with package a.b and class a.b.Main is stored under key 2 with
		// the value a.b/a.b.Main.
		preferences.edit().putString(String.valueOf(info.position),
				new ComponentName(info.packageName, info.className).flattenToString()).commit();
	}

	public void delete(AppInfo info) {
		preferences.edit().remove(String.valueOf(info.position)).commit();
	}

	/**
	 * The saved apps with their icons and labels; an app no longer installed is left out.
	 */
	public List<AppInfo> loadAll() {
		PackageManager pm = context.getPackageManager();
		List<AppInfo> apps = new ArrayList<AppInfo>();
		// getAll returns entries in no set order, so the result is not sorted by position.
		for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
			// unflattenFromString splits the value at the slash back into package and class.
			ComponentName component = ComponentName.unflattenFromString((String) entry.getValue());
			try {
				ActivityInfo activity = pm.getActivityInfo(component, 0);
				AppInfo info = new AppInfo();
				info.position = Integer.parseInt(entry.getKey());
				info.packageName = component.getPackageName();
				info.className = component.getClassName();
				info.title = activity.loadLabel(pm).toString();
				info.icon = activity.loadIcon(pm);
				apps.add(info);
			} catch (PackageManager.NameNotFoundException e) {
				// uninstalled
			}
		}
		return apps;
	}
}
