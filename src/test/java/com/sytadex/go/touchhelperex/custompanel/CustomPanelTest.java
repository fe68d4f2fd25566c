/*
 * Robolectric tests of panel customising. One test drives the customise screen to put the theme
 * manager action into main cell 0, then checks that the next opened panel launches the theme
 * manager from that cell. The other checks the DAO defaults of both pages and that a save changes
 * only its own cell. Panels.reset runs after each test.
 */
package com.sytadex.go.touchhelperex.custompanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.sytadex.go.touchhelperex.custompanel.dao.PanelItemDAO;
import com.sytadex.go.touchhelperex.manager.ViewManager;
import com.sytadex.go.touchhelperex.theme.hexagon.HoneycombActivity;
import com.sytadex.go.touchhelperex.theme.hexagon.HoneycombContentView;
import com.sytadex.go.touchhelperex.theme.hexagon.Panels;
import com.sytadex.go.touchhelperex.theme.hexagon.PersistentService;
import com.sytadex.go.touchhelperex.theme.hexagon.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomPanelTest {

	@After
	public void tearDown() throws Exception {
		Panels.reset();
	}

	@Test
	public void themeManagerPlacedInAMainCellOpensFromTheNextPanel() {
		Robolectric.buildService(PersistentService.class).create();
		// The view with id 1 from the first opened panel is kept so that its state can be checked
		// after the save.
		HoneycombContentView cached = (HoneycombContentView) Panels.open().get().findViewById(1);

		CustomPanelActivity activity = Robolectric.buildActivity(CustomPanelActivity.class).setup().get();
		ListView list = activity.getListView();
		// There are twelve rows, six non-centre default cells on each page, labelled through the
		// custom_panel_cell string.
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("Main page, cell 0: Lock screen", list.getAdapter().getItem(0));
		assertEquals("More page, cell 6: Settings", list.getAdapter().getItem(11));
		list.performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog lists types 1 to 13, so item 12 maps to type 13, the theme manager.
		assertEquals(13, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(12);
		assertEquals("Main page, cell 0: Theme manager", list.getAdapter().getItem(0));
		assertNull(cached.getLocale());

		HoneycombActivity panel = Panels.open().get();
		// The started-activity queue is cleared, so the next started activity read below is the
		// one from the tap.
		shadowOf(Panels.app()).clearNextStartedActivities();
		Panels.pass(500);
		Panels.tap(Panels.page(panel, 100).getChildAt(0));
		Panels.pass(250);
		assertEquals("com.sytadex.go.touchhelperex.themescan.ThemeManageActivity",
				shadowOf(Panels.app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachPageHasItsDefaultsUntilACellIsSaved() {
		PanelItemDAO dao = new PanelItemDAO(Panels.app());
		// Each entry reads cell:type; centre cell 3 is absent because its default type is 0.
		assertEquals("[0:1, 1:2, 2:3, 4:4, 5:5, 6:7]", cells(dao.getPanelItems(PanelItemDAO.PANEL_MAIN)));
		assertEquals("[0:6, 1:8, 2:9, 4:10, 5:11, 6:12]", cells(dao.getPanelItems(PanelItemDAO.PANEL_MORE)));

		dao.savePanelItem(PanelItemDAO.PANEL_MORE, 4, 13);
		List<PanelItemInfo> more = dao.getPanelItems(PanelItemDAO.PANEL_MORE);
		assertEquals("[0:6, 1:8, 2:9, 4:13, 5:11, 6:12]", cells(more));
		// Index 3 of the list is cell 4, because cell 3 is left out.
		assertEquals(R.drawable.item_theme_manager, more.get(3).iconRes);
		assertEquals(R.string.item_theme_manager, more.get(3).titleRes);
		// The main page is unchanged because the keys carry the panel number, 0_4 versus 3_4.
		assertEquals("[0:1, 1:2, 2:3, 4:4, 5:5, 6:7]", cells(dao.getPanelItems(PanelItemDAO.PANEL_MAIN)));
	}

	private static String cells(List<PanelItemInfo> items) {
		List<String> cells = new ArrayList<String>();
		for (PanelItemInfo item : items) {
			cells.add(item.id + ":" + item.type);
		}
		return cells.toString();
	}
}
