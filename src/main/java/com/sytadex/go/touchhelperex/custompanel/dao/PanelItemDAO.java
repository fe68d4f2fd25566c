/*
 * Stores the action type of each cell of two panel pages in shared preferences, one int per cell
 * under a key of the form panel_cell. A cell that was never saved falls back to a fixed default.
 * getPanelItems turns a page's seven slots into item records carrying the icon and title of each
 * type, and it leaves out cells whose type is 0.
 */
package com.sytadex.go.touchhelperex.custompanel.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytadex.go.touchhelperex.custompanel.PanelItemInfo;
import com.sytadex.go.touchhelperex.theme.hexagon.R;

import java.util.ArrayList;

/**
 * The action of each cell of the main page (panel 0) and the more page (panel 3).
 */
public class PanelItemDAO {
	public static final int PANEL_MAIN = 0;
	public static final int PANEL_MORE = 3;

	/** Icon of each action type, 1 to 13 */
	public static final int[] ICONS = { 0, R.drawable.item_lock_screen, R.drawable.item_home, R.drawable.item_apps,
			R.drawable.item_switches, R.drawable.item_more, R.drawable.item_touch_point, R.drawable.item_clean_memory,
			R.drawable.item_screenshot, R.drawable.item_back, R.drawable.item_menu, R.drawable.item_custom_panel,
			R.drawable.item_settings, R.drawable.item_theme_manager };
	/** Title of each action type, 1 to 13 */
	public static final int[] TITLES = { 0, R.string.item_lock_screen, R.string.item_home, R.string.item_apps,
			R.string.item_switches, R.string.item_more, R.string.item_touch_point, R.string.item_clean_memory,
			R.string.item_screenshot, R.string.item_back, R.string.item_menu, R.string.item_custom_panel,
			R.string.item_settings, R.string.item_theme_manager };

	/** Default type of cells 0 to 6; 0 leaves a cell empty */
	private static final int[] MAIN_DEFAULTS = { 1, 2, 3, 0, 4, 5, 7 };
	/**
	 * The index is the cell number; as on the main page, centre cell 3 defaults to 0 and so stays
	 * empty.
	 */
	private static final int[] MORE_DEFAULTS = { 6, 8, 9, 0, 10, 11, 12 };

	private final SharedPreferences preferences;

	public PanelItemDAO(Context context) {
		preferences = context.getSharedPreferences("panel_items", Context.MODE_PRIVATE);
	}

	public ArrayList<PanelItemInfo> getPanelItems(int panel) {
		// Any panel value other than PANEL_MORE reads the main page's defaults.
		int[] defaults = panel == PANEL_MORE ? MORE_DEFAULTS : MAIN_DEFAULTS;
		ArrayList<PanelItemInfo> items = new ArrayList<PanelItemInfo>();
		for (int cell = 0; cell < defaults.length; cell++) {
			int type = preferences.getInt(key(panel, cell), defaults[cell]);
			// Only types 1 to 13 have entries in ICONS and TITLES; a stored or default type of 0
			// leaves the cell out of the list.
			if (type > 0) {
				PanelItemInfo item = new PanelItemInfo();
				item.id = cell;
				item.type = type;
				item.iconRes = ICONS[type];
				item.titleRes = TITLES[type];
				items.add(item);
			}
		}
		return items;
	}

	public void savePanelItem(int panel, int cell, int type) {
		preferences.edit().putInt(key(panel, cell), type).commit();
	}

	private static String key(int panel, int cell) {
		// For example, panel 3 and cell 4 give the key 3_4.
		return panel + "_" + cell;
	}
}
