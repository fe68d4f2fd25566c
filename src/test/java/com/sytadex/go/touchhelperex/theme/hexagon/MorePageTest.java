/*
 * Checks the more page, reached from main-page cell 5 and found under view id 103. Its fixed cells
 * run their actions straight from a click, and its centre cell 3 turns back to the main page. A
 * clean action stored into it through PanelItemDAO reports the freed memory. A panel reopened
 * after closing on this page shows the main page again. tearDown drops the cached panel and the
 * singletons after each test.
 */
package com.sytadex.go.touchhelperex.theme.hexagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import com.sytadex.go.touchhelperex.custompanel.CustomPanelActivity;
import com.sytadex.go.touchhelperex.custompanel.dao.PanelItemDAO;
import com.sytadex.go.touchhelperex.theme.hexagon.mainpanel.HoneycombMoreContainer;
import com.sytadex.go.touchhelperex.touchPoint.TouchPointHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MorePageTest {

	@After
	public void tearDown() throws Exception {
		Panels.reset();
	}

	@Test
	public void theMorePageRunsItsActionsAtOnceAndItsCentreTurnsBack() throws Exception {
		HoneycombActivity activity = Panels.open().get();
		TouchPointHelper.toggle(Panels.app());
		HoneycombBaseContainer more = Panels.turnTo(activity, 5, 103);
		assertTrue(more instanceof HoneycombMoreContainer);
		// Cell 3 is the centre: its click hides the more page and shows the main page once the 200
		// ms animation has run out.
		more.getChildAt(3).performClick();
		Panels.animate(activity.contentView);
		assertEquals(View.GONE, more.getVisibility());
		assertEquals(View.VISIBLE, Panels.page(activity, 100).getVisibility());

		// Turns to the more page again; the container held in more is the same instance.
		Panels.turnTo(activity, 5, 103);
		shadowOf(Panels.app()).clearNextStartedActivities();

		// Clicks are performed directly, without the touch events that Panels.tap dispatches.
		more.getChildAt(0).performClick();
		assertEquals(1, Panels.overlays().size());
		more.getChildAt(1).performClick();
		Panels.pass(1000);
		assertEquals(1, Panels.screenshots().length);
		more.getChildAt(2).performClick();
		assertEquals(Arrays.asList("4"), Panels.injectedKeys(1));
		// Cells 2 and 4 write to the same cumulative key log, so the second check expects two
		// lines.
		more.getChildAt(4).performClick();
		assertEquals(Arrays.asList("4", "82"), Panels.injectedKeys(2));
		more.getChildAt(5).performClick();
		assertEquals(CustomPanelActivity.class.getName(),
				shadowOf(Panels.app()).getNextStartedActivity().getComponent().getClassName());
		more.getChildAt(6).performClick();
		assertEquals("com.sytadex.go.touchhelperex.TouchHelperSettingActivity",
				shadowOf(Panels.app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aCleanOnTheMorePageShowsTheFreedMemory() throws Exception {
		// Stores action type 7 in the more page's cell 0; only one other process is reported, so
		// that is the package the clean kills.
		new PanelItemDAO(Panels.app()).savePanelItem(PanelItemDAO.PANEL_MORE, 0, 7);
		ShadowActivityManager activityManager = shadowOf(
				(ActivityManager) Panels.app().getSystemService(Context.ACTIVITY_SERVICE));
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
		other.pkgList = new String[] { "com.other" };
		activityManager.setProcesses(Arrays.asList(other));
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = 1000L * 1024 * 1024;
		memory.availMem = 100L * 1024 * 1024;
		activityManager.setMemoryInfo(memory);

		HoneycombBaseContainer more = Panels.turnTo(Panels.open().get(), 5, 103);
		more.getChildAt(0).performClick();
		Panels.waitUntil(() -> activityManager.getBackgroundPackage() != null);
		// Available memory rises from 100 to 250 MB after the kill, so 150.00 MB is reported as
		// freed.
		memory.availMem = 250L * 1024 * 1024;
		Panels.pass(700);
		assertEquals(String.format("%.2f MB freed", 150f), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPanelReopenedAfterClosingOnTheMorePageShowsTheMainPage() {
		ActivityController<HoneycombActivity> first = Panels.open();
		HoneycombBaseContainer more = Panels.turnTo(first.get(), 5, 103);
		// The back key on the more page finishes the panel within 250 ms.
		first.get().onBackPressed();
		Panels.pass(250);
		assertTrue(first.get().isFinishing());
		// Destroys the first activity before the second open, which reuses the cached content
		// view.
		first.pause().stop().destroy();

		HoneycombActivity second = Panels.open().get();
		// The second activity holds the very same more container, now hidden with the main page
		// visible.
		assertSame(more, Panels.page(second, 103));
		assertEquals(View.GONE, more.getVisibility());
		assertEquals(View.VISIBLE, Panels.page(second, 100).getVisibility());
	}
}
