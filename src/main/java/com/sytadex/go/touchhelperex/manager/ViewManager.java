package com.sytadex.go.touchhelperex.manager;

import android.util.SparseArray;
import android.view.View;

/**
 * Process-wide cache of views kept under their ids, so a screen can reuse a view built earlier.
 */
public class ViewManager {
	private static ViewManager instance;

	private final SparseArray<View> views = new SparseArray<View>();

	public synchronized static ViewManager getInstance() {
		if (instance == null) {
			instance = new ViewManager();
		}
		return instance;
	}

	public void setView(View view) {
		views.put(view.getId(), view);
	}

	public View getView(int id) {
		return views.get(id);
	}
}
