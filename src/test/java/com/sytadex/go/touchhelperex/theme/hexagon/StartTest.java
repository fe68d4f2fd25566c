/*
 * Checks how the panel opens and closes. The launcher entry activity finishes and leaves one touch
 * point overlay, and clicking that overlay starts HoneycombActivity. The opened main page shows
 * seven visible cells, each with an icon except the centre. It also checks the two ways to close:
 * a touch outside the cells and the back key. tearDown drops the cached panel and the singletons
 * between tests.
 */
package com.sytadex.go.touchhelperex.theme.hexagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sytadex.go.launcher.golauncherex.ViewPageActivity;
import com.sytadex.go.touchhelperex.theme.hexagon.mainpanel.HoneycombMainContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void tearDown() throws Exception {
		Panels.reset();
	}

	@Test
	public void launcherEntryShowsTheTouchPointAndOpensThePanelOnItsMainPage() {
		assertTrue(Robolectric.buildActivity(ViewPageActivity.class).setup().get().isFinishing());
		assertEquals(1, Panels.overlays().size());
		// the touch point opens the panel too
		Panels.overlays().get(0).performClick();
		assertEquals(HoneycombActivity.class.getName(),
				shadowOf(Panels.app()).getNextStartedActivity().getComponent().getClassName());

		HoneycombActivity activity = Panels.open().get();
		// Opening the panel also starts PersistentService.
		assertEquals(PersistentService.class.getName(),
				shadowOf(Panels.app()).getNextStartedService().getComponent().getClassName());
		HoneycombBaseContainer main = Panels.page(activity, 100);
		assertTrue(main instanceof HoneycombMainContainer);
		assertEquals(View.VISIBLE, main.getVisibility());
		for (int cell = 0; cell < 7; cell++) {
			assertEquals(View.VISIBLE, main.getChildAt(cell).getVisibility());
			// Cell 3 is the centre, the only cell without an icon.
			assertEquals(cell != 3, ((HoneycombItem) main.getChildAt(cell)).getIcon() != null);
		}
	}

	@Test
	public void aTapOutsideTheCellsOrTheBackKeyClosesThePanel() {
		HoneycombActivity activity = Panels.open().get();
		long now = SystemClock.uptimeMillis();
		// A touch down at 1, 1 hits no cell; the panel is not finishing at once, only 250 ms
		// later.
		activity.contentView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(activity.isFinishing());
		Panels.pass(250);
		assertTrue(activity.isFinishing());

		// Recycling makes the second open build a fresh panel instead of the one just closed.
		Panels.recyclePanel();
		activity = Panels.open().get();
		// The back key collapses the main page over the 200 ms animation that Panels.animate runs
		// out.
		activity.onBackPressed();
		Panels.animate(activity.contentView);
		assertTrue(activity.isFinishing());
		// the main page collapsed into its centre and draws nothing more
		assertEquals(3, Panels.page(activity, 100).drawMode);
		// and each cell stands at full alpha again
		assertEquals(255, Panels.page(activity, 100).getChildAt(6).getBackground().getAlpha());
	}
}
