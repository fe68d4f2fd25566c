package com.sytadex.go.touchhelperex.theme.hexagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.sytadex.go.launcher.golauncherex.ViewPageActivity;
import com.sytadex.go.touchhelperex.manager.ViewManager;
import com.sytadex.go.touchhelperex.theme.hexagon.apppanel.AppCacheManager;
import com.sytadex.go.touchhelperex.touchPoint.TouchPointHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Plays the launcher and the user for the tests: opens the panel from the launcher entry, waits,
 * taps and draws.
 */
public final class Panels {
	private Panels() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Launches ViewPageActivity as the launcher does, then the panel it opens, and waits until the
	 * main page is loaded and expanded.
	 */
	public static ActivityController<HoneycombActivity> open() {
		Robolectric.buildActivity(ViewPageActivity.class).setup();
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(HoneycombActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<HoneycombActivity> controller = Robolectric.buildActivity(HoneycombActivity.class, next)
				.setup();
		HoneycombBaseContainer main = page(controller.get(), 100);
		waitUntil(() -> main.getChildCount() == 7);
		// the loaded page starts expanding 10 ms later; the screen draws it until it stands
		pass(10);
		animate(controller.get().contentView);
		return controller;
	}

	public static HoneycombBaseContainer page(HoneycombActivity activity, int id) {
		return (HoneycombBaseContainer) activity.contentView.findViewById(id);
	}

	/** Polls the main looper until the condition holds; background threads post to it. */
	public static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 5000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out");
				}
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Lets ms pass on both clocks: the real one of the animations and the looper's. */
	public static void pass(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	/** Draws the view once, which advances its animations. */
	public static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Lets an animation of 200 ms run out, then draws its last frame. */
	public static void animate(View view) {
		pass(250);
		draw(view);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A user's tap on a cell: touch down and up, then the click. */
	public static void tap(View cell) {
		long now = SystemClock.uptimeMillis();
		cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Turns the main page to the page of a cell and returns that page. */
	public static HoneycombBaseContainer turnTo(HoneycombActivity activity, int cell, int pageId) {
		HoneycombBaseContainer main = page(activity, 100);
		pass(500);
		tap(main.getChildAt(cell));
		animate(activity.contentView);

		HoneycombBaseContainer page = page(activity, pageId);
		assertEquals(View.VISIBLE, page.getVisibility());
		return page;
	}

	/** The overlay views on screen: the touch point when it is shown. */
	public static List<View> overlays() {
		ShadowWindowManagerImpl windows = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
		List<View> overlays = new ArrayList<View>();
		for (View view : windows.getViews()) {
			if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
				overlays.add(view);
			}
		}
		return overlays;
	}

	/** The keys that the stubs/input stand-in was given, once count of them are in. */
	public static List<String> injectedKeys(int count) throws Exception {
		File log = new File(System.getenv("STUB_INPUT_LOG"));
		waitUntil(() -> log.exists() && Files.readAllLines(log.toPath()).size() >= count);
		return Files.readAllLines(log.toPath());
	}

	/** The screenshots that were written, after waiting for the first one. */
	public static File[] screenshots() {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Screenshots");
		waitUntil(() -> folder.list() != null && folder.list().length > 0);
		return folder.listFiles();
	}

	/** Recycles the cached panel, so the next one is built anew. */
	public static void recyclePanel() {
		View cached = ViewManager.getInstance().getView(1);
		if (cached instanceof HoneycombContentView) {
			((HoneycombContentView) cached).recycle();
		}
	}

	/**
	 * The app's singletons outlive a test while each test gets a new application: drop them.
	 */
	public static void reset() throws Exception {
		recyclePanel();
		clearStatic(AppCacheManager.class, "instance");
		clearStatic(TouchPointHelper.class, "touchPoint");
		new File(System.getenv("STUB_INPUT_LOG")).delete();
	}

	private static void clearStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
