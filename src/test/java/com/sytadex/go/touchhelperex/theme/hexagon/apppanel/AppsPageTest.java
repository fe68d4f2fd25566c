/*
 * Checks the apps page, reached from main-page cell 2 under view id 101: nine cells hold app slots
 * saved through AppStorage, and cell 4 is the centre. Before each test, a launcher activity for a
 * notes app is added to the shadow package manager so it can be chosen and launched. One test
 * picks the app for an empty slot through ChoiceAPPsActivity and launches it after a reopen. The
 * other fills slots in storage, then checks a long press, an app update and an app removal against
 * them.
 */
package com.sytadex.go.touchhelperex.theme.hexagon.apppanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.sytadex.go.touchhelperex.theme.hexagon.HoneycombActivity;
import com.sytadex.go.touchhelperex.theme.hexagon.HoneycombBaseContainer;
import com.sytadex.go.touchhelperex.theme.hexagon.Panels;
import com.sytadex.go.touchhelperex.touchPoint.AppInfo;
import com.sytadex.go.touchhelperex.touchPoint.ChoiceAPPsActivity;
import com.sytadex.go.touchhelperex.touchPoint.data.AppStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppsPageTest {
	/**
	 * The launcher activity the tests install, choose and launch.
	 */
	private static final ComponentName NOTES = new ComponentName("com.example.notes", "com.example.notes.Main");

	@Before
	public void installNotes() {
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(Panels.app().getPackageManager()).addActivityIfNotPresent(NOTES);
		shadowOf(Panels.app().getPackageManager()).addIntentFilterForActivity(NOTES, launcher);
	}

	@After
	public void tearDown() throws Exception {
		Panels.reset();
	}

	/**
	 * Set by each openAppsPage call; later checked for finishing after a launch and used to find
	 * the content view.
	 */
	private HoneycombActivity panel;

	private HoneycombAppContainer openAppsPage() {
		panel = Panels.open().get();
		HoneycombAppContainer apps = (HoneycombAppContainer) Panels.turnTo(panel, 2, 101);
		// The slots fill off the main thread; waitUntil idles the looper until all nine cells are
		// in, then 500 ms pass before any tap.
		Panels.waitUntil(() -> apps.getChildCount() == 9);
		Panels.pass(500);
		return apps;
	}

	private static AppInfo slot(HoneycombBaseContainer apps, int position) {
		// Gives null for an empty slot.
		return ((HoneycombAppItem) apps.getChildAt(position)).getAppInfo();
	}

	@Test
	public void anAppChosenForAnEmptySlotStaysThereAndLaunchesFromIt() {
		HoneycombAppContainer apps = openAppsPage();
		Panels.tap(apps.getChildAt(0));
		// Tapping empty slot 0 starts the chooser with that index in th_app_view_index.
		Intent chooser = shadowOf(Panels.app()).getNextStartedActivity();
		assertEquals(ChoiceAPPsActivity.class.getName(), chooser.getComponent().getClassName());
		assertEquals(0, chooser.getIntExtra("th_app_view_index", -1));
		Panels.pass(800);

		ChoiceAPPsActivity choice = Robolectric.buildActivity(ChoiceAPPsActivity.class, chooser).setup().get();
		ListView list = choice.getListView();
		int row = 0;
		// The chooser's rows are maps; the loop stops at the row labelled with the notes class
		// name and runs past the end, failing, if there is none.
		while (!NOTES.getClassName().equals(((Map) list.getAdapter().getItem(row)).get("label"))) {
			row++;
		}
		// Choosing the row fills slot 0 on the open page at once and saves the class name through
		// AppStorage.
		list.performItemClick(null, row, row);
		assertTrue(choice.isFinishing());
		assertEquals(NOTES.getPackageName(), slot(apps, 0).packageName);
		assertEquals(NOTES.getClassName(), new AppStorage(Panels.app()).loadAll().get(0).className);

		// After recycling, the new page reads slot 0 back from storage.
		Panels.recyclePanel();
		apps = openAppsPage();
		assertEquals(NOTES.getPackageName(), slot(apps, 0).packageName);
		// A click on a filled slot launches its app and finishes the panel within 250 ms.
		apps.getChildAt(0).performClick();
		Panels.pass(250);
		assertEquals(NOTES, shadowOf(Panels.app()).getNextStartedActivity().getComponent());
		assertTrue(panel.isFinishing());
	}

	@Test
	public void slotsEmptyOnALongPressOrWhenTheirAppIsRemovedAndTheCentreTurnsBack() {
		HoneycombAppContainer apps = openAppsPage();
		AppStorage storage = new AppStorage(Panels.app());
		// Saves the notes app into slots 1 to 3 in storage only; the open page shows them after a
		// reload.
		for (int position : new int[] { 1, 2, 3 }) {
			AppInfo notes = new AppInfo();
			notes.position = position;
			notes.packageName = NOTES.getPackageName();
			notes.className = NOTES.getClassName();
			storage.save(notes);
		}
		// apps on external storage are available again: the page reloads its slots
		Panels.app().sendBroadcast(new Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE));
		Panels.waitUntil(() -> slot(apps, 3) != null);
		assertEquals(NOTES.getPackageName(), slot(apps, 1).packageName);

		// A long press empties slot 3 both on the page and in storage, leaving two saved slots.
		assertTrue(apps.getChildAt(3).performLongClick());
		assertNull(slot(apps, 3));
		assertEquals(2, storage.loadAll().size());

		// an update of the app removes it only to replace it
		Panels.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + NOTES.getPackageName()))
				.putExtra(Intent.EXTRA_REPLACING, true));
		// With EXTRA_REPLACING set, the removal counts as an update, so slot 1 keeps the app.
		Panels.pass(10);
		assertEquals(NOTES.getPackageName(), slot(apps, 1).packageName);

		shadowOf(Panels.app().getPackageManager()).removePackage(NOTES.getPackageName());
		// loadAll returns no slots once the package is gone from the package manager, even before
		// any broadcast.
		assertEquals(0, storage.loadAll().size());
		Panels.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED,
				Uri.parse("package:" + NOTES.getPackageName())));
		// The plain removal broadcast then empties slots 1 and 2 on the page.
		Panels.pass(10);
		assertNull(slot(apps, 1));
		assertNull(slot(apps, 2));

		// Cell 4 is the centre; its click turns back to the main page.
		apps.getChildAt(4).performClick();
		Panels.animate(panel.findViewById(1));
		assertEquals(View.GONE, apps.getVisibility());
		assertEquals(View.VISIBLE, Panels.page(panel, 100).getVisibility());
	}
}
