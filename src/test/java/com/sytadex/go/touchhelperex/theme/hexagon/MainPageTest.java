/*
 * Drives the hexagon panel's main page under Robolectric to check what each cell action does when
 * tapped, and that the panel then closes. Each test first creates PersistentService. tapMainCell
 * stores an action type in cell 0 through PanelItemDAO, then recycles the cached panel so that the
 * next open reads the stored layout. It then opens the panel and taps the cell through the Panels
 * helpers. Results are read from the shadow application's queue of started activities, the window
 * overlays, the screenshot folder and the key log. tearDown drops the app's singletons, which
 * would otherwise outlive the test's application.
 */
package com.sytadex.go.touchhelperex.theme.hexagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.sytadex.go.touchhelperex.custompanel.CustomPanelActivity;
import com.sytadex.go.touchhelperex.custompanel.dao.PanelItemDAO;
import com.sytadex.go.touchhelperex.switcher.handler.LockScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

	@Before
	public void startService() {
		// Robolectric's service controller runs only onCreate here, before every test.
		Robolectric.buildService(PersistentService.class).create();
	}

	@After
	public void tearDown() throws Exception {
		Panels.reset();
	}

	/** Puts the action in the main page's cell 0, opens the panel anew and taps the cell. */
	private HoneycombActivity tapMainCell(int type) throws Exception {
		// Saving before recyclePanel matters: a cached panel would be reused with its old cell
		// layout.
		new PanelItemDAO(Panels.app()).savePanelItem(PanelItemDAO.PANEL_MAIN, 0, type);
		Panels.recyclePanel();
		HoneycombActivity activity = Panels.open().get();
		// Empties the started-activity queue so that the next entry read afterwards comes from
		// this tap, not from an earlier tap in the same test.
		shadowOf(Panels.app()).clearNextStartedActivities();
		// Waits 500 ms before tapping, the same span Panels.turnTo waits before its tap.
		Panels.pass(500);
		Panels.tap(Panels.page(activity, 100).getChildAt(0));
		// The 450 ms passes on both the real clock and the looper clock, so the action and the
		// panel's closing have run before the caller asserts.
		Panels.pass(450);
		return activity;
	}

	private String startedClass() {
		// If nothing was started, getNextStartedActivity gives null and the call chain throws,
		// which fails the test.
		return shadowOf(Panels.app()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void eachActionOfAMainPageCellCompletesAndClosesThePanel() throws Exception {
		// Type 1 starts LockScreenActivity and finishes the panel activity.
		HoneycombActivity activity = tapMainCell(1);
		assertEquals(LockScreenActivity.class.getName(), startedClass());
		assertTrue(activity.isFinishing());

		// Type 2 starts an intent with the home category.
		tapMainCell(2);
		assertTrue(shadowOf(Panels.app()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

		// One overlay is on screen before the tap and none after it, so type 6 removes the touch
		// point.
		assertEquals(1, Panels.overlays().size());
		tapMainCell(6);
		assertEquals(0, Panels.overlays().size());

		tapMainCell(8);
		assertEquals(1, Panels.screenshots().length);

		// The key log accumulates within a test, so the second check waits for two lines and
		// expects the first one to be still there.
		tapMainCell(9);
		assertEquals(Arrays.asList("4"), Panels.injectedKeys(1));
		tapMainCell(10);
		assertEquals(Arrays.asList("4", "82"), Panels.injectedKeys(2));

		tapMainCell(11);
		// Types 11 to 13 each start an activity; the last two are matched by their class name
		// strings.
		assertEquals(CustomPanelActivity.class.getName(), startedClass());

		tapMainCell(12);
		assertEquals("com.sytadex.go.touchhelperex.TouchHelperSettingActivity", startedClass());

		tapMainCell(13);
		assertEquals("com.sytadex.go.touchhelperex.themescan.ThemeManageActivity", startedClass());
	}

	@Test
	public void cleanMemoryShowsTheFreedMemoryThenThePerfectTip() throws Exception {
		ShadowActivityManager activityManager = shadowOf(
				(ActivityManager) Panels.app().getSystemService(Context.ACTIVITY_SERVICE));
		// Two processes are reported, with this app's own package last, and 100 MB of 1000 MB is
		// available.
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
		other.pkgList = new String[] { "com.other" };
		ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo();
		own.pkgList = new String[] { Panels.app().getPackageName() };
		activityManager.setProcesses(Arrays.asList(other, own));
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = 1000L * 1024 * 1024;
		memory.availMem = 100L * 1024 * 1024;
		activityManager.setMemoryInfo(memory);

		HoneycombActivity activity = Panels.open().get();
		Panels.tap(Panels.page(activity, 100).getChildAt(6));
		// Cleaning runs off the main thread; waitUntil idles the looper until the shadow records a
		// killed background package.
		Panels.waitUntil(() -> activityManager.getBackgroundPackage() != null);
		// Raising the available memory from 100 to 250 MB after the kill makes the freed amount
		// 150 MB, which the toast shows as 150.00 MB in the default locale.
		memory.availMem = 250L * 1024 * 1024;
		Panels.pass(700);
		// this app's own package, last in the list, was spared
		assertEquals("com.other", activityManager.getBackgroundPackage());
		assertEquals(String.format("%.2f MB freed", 150f), ShadowToast.getTextOfLatestToast());

		// The second clean finds available memory still at 250 MB, so nothing is freed and the tip
		// text is expected instead.
		Panels.pass(500);
		Panels.tap(Panels.page(activity, 100).getChildAt(6));
		Panels.pass(200);
		assertEquals("Memory is already clean", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lockScreenLocksWhileTheAdminIsActiveElseAsksForIt() throws Exception {
		// a newer pro app is asked to lock instead
		PackageInfo pro = new PackageInfo();
		// A package with the pro name and version code 2 is installed, so the lock request goes to
		// it by broadcast and no activity is started.
		pro.packageName = "com.sytadex.go.toucherpro";
		pro.versionCode = 2;
		shadowOf(Panels.app().getPackageManager()).installPackage(pro);
		tapMainCell(1);
		assertNull(shadowOf(Panels.app()).getNextStartedActivity());
		List<Intent> sent = shadowOf(Panels.app()).getBroadcastIntents();
		// The lock request is the last broadcast sent, and it is addressed to the pro package
		// alone.
		Intent lock = sent.get(sent.size() - 1);
		assertEquals("com.sytadex.go.touchhelperex.theme.toucher.theme.request.lock.action", lock.getAction());
		assertEquals(pro.packageName, lock.getPackage());

		// Started with no active admin, LockScreenActivity asks for one through
		// ACTION_ADD_DEVICE_ADMIN, and the keyguard stays unlocked.
		Robolectric.buildActivity(LockScreenActivity.class).setup();
		Intent request = shadowOf(Panels.app()).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
		ComponentName admin = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
		KeyguardManager keyguard = (KeyguardManager) Panels.app().getSystemService(Context.KEYGUARD_SERVICE);
		assertFalse(keyguard.isKeyguardLocked());

		// Once the admin component named in that request is active, a new LockScreenActivity locks
		// the keyguard and finishes at once.
		shadowOf((DevicePolicyManager) Panels.app().getSystemService(Context.DEVICE_POLICY_SERVICE))
				.setActiveAdmin(admin);
		assertTrue(Robolectric.buildActivity(LockScreenActivity.class).setup().get().isFinishing());
		assertTrue(keyguard.isKeyguardLocked());
	}
}
