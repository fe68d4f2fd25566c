/*
 * Lists every non-centre cell of the main and more pages with its current action, and on a tap
 * shows a dialog of all actions and stores the one picked. Three parallel lists hold the cell, its
 * page and its label for each row. loadCells refills them from the DAO, and the adapter shows the
 * labels. A saved choice recycles the cached panel view, so the panel is rebuilt with the new
 * action.
 */
package com.sytadex.go.touchhelperex.custompanel;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sytadex.go.touchhelperex.custompanel.dao.PanelItemDAO;
import com.sytadex.go.touchhelperex.manager.ViewManager;
import com.sytadex.go.touchhelperex.theme.hexagon.HoneycombContentView;
import com.sytadex.go.touchhelperex.theme.hexagon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user set the action of each outer cell of the main and more pages.
 */
public class CustomPanelActivity extends ListActivity implements DialogInterface.OnClickListener {
	private static final int[] PANELS = { PanelItemDAO.PANEL_MAIN, PanelItemDAO.PANEL_MORE };

	private PanelItemDAO dao;
	/**
	 * The same index in cells, cellPanels and labels refers to one list row, so all three are
	 * cleared and refilled together.
	 */
	private final List<PanelItemInfo> cells = new ArrayList<PanelItemInfo>();
	private final List<Integer> cellPanels = new ArrayList<Integer>();
	private final List<String> labels = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private int selectedRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dao = new PanelItemDAO(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels);
		setListAdapter(adapter);
		loadCells();
	}

	private void loadCells() {
		cells.clear();
		cellPanels.clear();
		labels.clear();
		for (int panel : PANELS) {
			String page = getString(panel == PanelItemDAO.PANEL_MAIN ? R.string.custom_panel_main
					: R.string.custom_panel_more);
			for (PanelItemInfo item : dao.getPanelItems(panel)) {
				// the centre cell turns pages back and takes no action
				if (item.id != 3) {
					cells.add(item);
					cellPanels.add(panel);
					labels.add(getString(R.string.custom_panel_cell, page, item.id, getString(item.titleRes)));
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		selectedRow = position;
		// Action types run from 1 to 13 and TITLES[0] is a placeholder, so the dialog lists 13
		// actions and dialog position p maps to type p + 1.
		String[] actions = new String[PanelItemDAO.TITLES.length - 1];
		for (int type = 1; type < PanelItemDAO.TITLES.length; type++) {
			actions[type - 1] = getString(PanelItemDAO.TITLES[type]);
		}
		new AlertDialog.Builder(this).setTitle(labels.get(position)).setItems(actions, this).show();
	}

	/**
	 * Saves the chosen action. The cached panel is recycled, so the next panel is built with it.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// selectedRow was set by the last list click, so the choice is saved for the row whose
		// dialog was opened.
		dao.savePanelItem(cellPanels.get(selectedRow), cells.get(selectedRow).id, which + 1);
		View panel = ViewManager.getInstance().getView(1);
		if (panel instanceof HoneycombContentView) {
			((HoneycombContentView) panel).recycle();
		}
		loadCells();
	}
}
