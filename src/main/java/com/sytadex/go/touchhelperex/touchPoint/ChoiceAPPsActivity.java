/*
 * Shows every launcher activity with its icon and label. On a tap it builds an AppInfo for the
 * slot given in the th_app_view_index extra, hands it to AppCacheManager's notifyResult as a
 * one-item list, and finishes. The apps list and the adapter rows share one order, so a row
 * position indexes both.
 */
package com.sytadex.go.touchhelperex.touchPoint;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.sytadex.go.touchhelperex.theme.hexagon.apppanel.AppCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App chooser of an empty slot of the apps page. The picked app goes to the listeners of
 * AppCacheManager at the slot given by the "th_app_view_index" extra.
 */
public class ChoiceAPPsActivity extends ListActivity implements SimpleAdapter.ViewBinder {
	private static final String KEY_ICON = "icon";
	private static final String KEY_LABEL = "label";

	private List<ResolveInfo> apps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PackageManager pm = getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		apps = pm.queryIntentActivities(launcher, 0);

		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (ResolveInfo app : apps) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put(KEY_ICON, app.loadIcon(pm));
			row.put(KEY_LABEL, app.loadLabel(pm));
			rows.add(row);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, rows, android.R.layout.activity_list_item,
				new String[] { KEY_ICON, KEY_LABEL }, new int[] { android.R.id.icon, android.R.id.text1 });
		// SimpleAdapter's own binding cannot put a Drawable into an ImageView, so this binder sets
		// the icon; returning false for the text view keeps the default binding of the label.
		adapter.setViewBinder(this);
		setListAdapter(adapter);
	}

	@Override
	public boolean setViewValue(View view, Object data, String text) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable((Drawable) data);
			return true;
		}
		return false;
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		ResolveInfo app = apps.get(position);
		// the row already holds the label and icon loaded for the list
		Map<String, Object> row = (Map<String, Object>) list.getItemAtPosition(position);
		AppInfo info = new AppInfo();
		// A missing extra gives -1, which is passed on unchanged.
		info.position = getIntent().getIntExtra("th_app_view_index", -1);
		info.packageName = app.activityInfo.packageName;
		info.className = app.activityInfo.name;
		// loadLabel returns a CharSequence, so the title is converted with toString.
		info.title = row.get(KEY_LABEL).toString();
		info.icon = (Drawable) row.get(KEY_ICON);

		List<AppInfo> result = new ArrayList<AppInfo>();
		result.add(info);
		AppCacheManager.getInstance(getApplicationContext()).notifyResult(result);
		finish();
	}
}
