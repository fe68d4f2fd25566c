/*
 * Shows a full-screen HoneycombContentView and starts PersistentService. ViewManager keeps the
 * content view in slot 1 so it can outlive the activity. onCreate reuses that view only when its
 * orientation and locale still match; it is then hidden until the first onResume shows and
 * refreshes it. Otherwise the old view is recycled and a new one is stored. The activity
 * broadcasts its start and stop, finishes when the content is scrolled, and passes only the first
 * back press to the view.
 */
package com.sytadex.go.touchhelperex.theme.hexagon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.touchhelperex.manager.ViewManager;
import com.sytadex.go.touchhelperex.theme.SelfConstructActivity;
import com.sytadex.go.utils.DensityUtils;

import java.util.Locale;

/**
 * 
 *         蜂窝侧边
 * 
 */
public class HoneycombActivity extends SelfConstructActivity implements TouchCallback {

	/**
	 * Shared through ViewManager, so onDestroy must detach it and drop its callback.
	 */
	HoneycombContentView contentView;
	/**
	 * Set only when the cached view is reused. Only then does onResume make it visible.
	 */
	private boolean restored;
	/**
	 * Set at the end of onCreate and cleared by the first onResume of a restored view, so the
	 * show-and-refresh runs once.
	 */
	private boolean pendingEnter;
	private boolean backPressed;
	private ViewManager viewManager;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化应用上下文
		DensityUtils.init(getApplicationContext());
		startService(new Intent(this, PersistentService.class));
		viewManager = ViewManager.getInstance();
		View view = viewManager.getView(1);
		if (view != null && view instanceof HoneycombContentView) {
			contentView = (HoneycombContentView) view;
			Locale currentLocale = Locale.getDefault();
			if (getResources().getConfiguration().orientation == contentView.getOrientation()
					&& currentLocale.equals(contentView.getLocale())) {
				// A view can have only one parent, and setContentView would throw while the cached
				// view is still attached to the old window.
				if (contentView.getParent() != null) {
					((ViewGroup) contentView.getParent()).removeView(contentView);
				}
				contentView.resetContainers();
				contentView.setVisibility(View.INVISIBLE);
				restored = true;
				handler = new ActivityHandler(this);
			} else {
				// A cached view built for another orientation or locale is recycled and replaced,
				// because its layout and text no longer fit.
				contentView.recycle();
				contentView = new HoneycombContentView(getApplicationContext());
				viewManager.setView(contentView);
			}
		} else {
			contentView = new HoneycombContentView(getApplicationContext());
			viewManager.setView(contentView);
		}
		contentView.setTouchCallback(this);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		setContentView(contentView);

		pendingEnter = true;
	}

	@Override
	public void onContentTouched(float x, float y) {

	}

	@Override
	public void onContentScrolled(float x, float y) {
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		sendBroadcast(new Intent("com.sytadex.go.touchhelperex.theme.onstart.action"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (contentView != null) {
			contentView.pause();
		}

		if (pendingEnter && restored) {
			pendingEnter = false;
			contentView.setVisibility(View.VISIBLE);
			contentView.refreshCurrent();
		}
	}

	@Override
	public void onBackPressed() {
		// backPressed is never reset, so repeated back presses during the exit do not reach the
		// content view again.
		if (contentView != null && !backPressed) {
			backPressed = true;
			contentView.onBackKey();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		sendBroadcast(new Intent("com.sytadex.go.touchhelperex.theme.onstop.action"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Detaching the view and clearing its callback stop the ViewManager-held view from keeping
		// this finished activity.
		if (contentView != null) {
			if (contentView.getParent() != null) {
				((ViewGroup) contentView.getParent()).removeView(contentView);
			}
			contentView.setTouchCallback(null);
			contentView = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

}
