package com.sytadex.go.touchhelperex.touchPoint;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sytadex.go.touchhelperex.theme.hexagon.HoneycombActivity;
import com.sytadex.go.touchhelperex.theme.hexagon.R;
import com.sytadex.go.utils.LogUtils;

/**
 * The floating touch point: an overlay view over every app whose tap opens the panel.
 */
public class TouchPointHelper implements View.OnClickListener {
	private static View touchPoint;

	/**
	 * Shows the touch point unless it is already shown. It lives on the application context, so it
	 * stays after the starting screen finishes.
	 */
	public static void start(Context context) {
		if (touchPoint != null) {
			return;
		}
		Context appContext = context.getApplicationContext();
		ImageView view = new ImageView(appContext);
		view.setImageResource(R.drawable.touch_point);
		view.setOnClickListener(new TouchPointHelper());

		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		try {
			getWindowManager(appContext).addView(view, params);
			touchPoint = view;
		} catch (RuntimeException e) {
			// Refused while the overlay permission is not granted.
			LogUtils.logError("TouchPointHelper", e);
		}
	}

	/**
	 * Hides the touch point when it is shown, else shows it.
	 */
	public static void toggle(Context context) {
		if (touchPoint != null) {
			getWindowManager(touchPoint.getContext()).removeView(touchPoint);
			touchPoint = null;
		} else {
			start(context);
		}
	}

	private static WindowManager getWindowManager(Context context) {
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(view.getContext(), HoneycombActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		view.getContext().startActivity(intent);
	}
}
