package com.sytadex.go.touchhelperex.theme.hexagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.hexagon.mainpanel.HoneycombMainContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void tearDown() throws Exception {
		Panels.reset();
	}

	@Test
	public void launcherEntryOpensThePanelWithTheMainPageExpanded() {
		ActivityController<HoneycombActivity> controller = Panels.open();
		HoneycombActivity activity = controller.get();
		assertEquals(PersistentService.class.getName(),
				shadowOf(Panels.app()).getNextStartedService().getComponent().getClassName());
		HoneycombBaseContainer main = Panels.page(activity, 100);
		assertTrue(main instanceof HoneycombMainContainer);
		assertEquals(View.VISIBLE, main.getVisibility());
		assertEquals(7, main.getChildCount());
		System.out.println("size " + activity.contentView.getWidth() + "x" + activity.contentView.getHeight() + " main " + main.getWidth() + " cell " + main.getChildAt(0).getWidth());
	}

	@Test
	public void aTapOutsideTheCellsClosesThePanel() {
		HoneycombActivity activity = Panels.open().get();
		long now = SystemClock.uptimeMillis();
		activity.contentView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Panels.pass(250);
		assertTrue(activity.isFinishing());
	}
}
