/*
 * Builds and runs the secondary honeycomb panel, which has the same seven-cell layout and item
 * types as the main panel. Here the items are loaded synchronously during construction. Clicks act
 * at once through SystemNavigator or TouchPointHelper instead of scheduling the work in
 * PersistentService. Tapping the centre cell selects index 0. Memory cleaning uses MoreCleanThread
 * with the same five-second throttle and the same shared toast.
 */
package com.sytadex.go.touchhelperex.theme.hexagon.mainpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.sytadex.go.touchhelperex.custompanel.PanelItemInfo;
import com.sytadex.go.touchhelperex.custompanel.dao.PanelItemDAO;
import com.sytadex.go.touchhelperex.theme.hexagon.HoneycombBaseContainer;
import com.sytadex.go.touchhelperex.theme.hexagon.HoneycombItem;
import com.sytadex.go.touchhelperex.theme.hexagon.R;
import com.sytadex.go.touchhelperex.theme.hexagon.helper.SystemNavigator;
import com.sytadex.go.touchhelperex.touchPoint.TouchPointHelper;

import java.util.ArrayList;

public class HoneycombMoreContainer extends HoneycombBaseContainer implements View.OnClickListener {

	/**
	 * There is no Context-only constructor, so this panel needs AttributeSet arguments, as when
	 * inflated from XML.
	 */
	public HoneycombMoreContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initItems();
	}

	public HoneycombMoreContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItems();
	}
	
	/**
	 * Reads PANEL_MORE items on the constructing thread and builds the cells straight away, with
	 * no handler or load message. Items whose ids fall outside 0 to 6 are stored but get no cell.
	 */
	private void initItems() {
		perfectTip = getResources().getString(R.string.clean_perfect_tip);
		panelItems = new SparseArray<PanelItemInfo>();
		
		PanelItemDAO dao = new PanelItemDAO(getContext());
		ArrayList<PanelItemInfo> itemInfos = dao.getPanelItems(PanelItemDAO.PANEL_MORE);
		for (PanelItemInfo item : itemInfos) {
			panelItems.put(item.id, item);
		}
		
		addItems();
	}
	
	private void addItems() {
		for (int i = 0; i < 7; i++) {
			HoneycombItem item = new HoneycombItem(getContext());
			PanelItemInfo itemInfo = panelItems.get(i);
			item.setId(i);
			// Every cell gets the click listener, including the centre and empty cells. onClick
			// handles the centre first, and empty cells fall out at the item lookup.
			item.setOnClickListener(this);
			if (itemInfo != null) {
				// position 3 is the centre cell
				if (item.getId() != 3) {
					item.setIcon(getResources().getDrawable(itemInfo.iconRes));
					item.setOnTouchListener(this);
				} else {
					// The centre cell is drawn without a background, whether or not an item has id
					// 3.
					item.setBackgroundRes(0);
					item.setIconOnly(true);
				}
			} else if (item.getId() == 3) {
				item.setBackgroundRes(0);
				item.setIconOnly(true);
			}
			addView(item);
		}
	}

	@Override
	public int getLayoutMode() {
		return 0;
	}

	@Override
	public int getItemWidth() {
		return LARGE_ITEM_SIZE;
	}

	@Override
	public int getItemHeight() {
		return SMALL_ITEM_SIZE;
	}

	@Override
	public int getVerticalGap() {
		return ITEM_GAP;
	}

	@Override
	public int getHorizontalGap() {
		return ITEM_OFFSET;
	}
	
	/**
	 * Same title handling as the main panel: the centre shows the moved item's titleRes, found by
	 * the target's id.
	 */
	@Override
	public void transferToCenter(View targetView) {
		super.transferToCenter(targetView);
		if (panelItems != null && panelItems.size() > 0) {
			View centerView = getCenterView();
			if (centerView != null && centerView instanceof HoneycombItem
					&& targetView instanceof HoneycombItem) {
				((HoneycombItem) centerView).setTitle(getResources()
						.getString(panelItems.get(((HoneycombItem) targetView).getId()).titleRes));
			}
		}
	}
	
	/**
	 * After the base clears the centre, the centre cell goes back to its previous icon.
	 */
	@Override
	public void clearCenterItem(View itemView) {
		super.clearCenterItem(itemView);
		View centerView = getCenterView();
		if (centerView != null && centerView instanceof HoneycombItem) {
			((HoneycombItem) centerView).showPreviousIcon();
		}
	}
	
	@Override
	public void recycle() {
		// Setting panelItems to null makes onClick return at its null check and skips
		// transferToCenter. Cells are not rebuilt afterwards.
		super.recycle();
		if (panelItems != null) {
			panelItems.clear();
			panelItems = null;
		}
	}
	
	/**
	 * Starts at 0, so the first clean always runs.
	 */
	private long lastCleanTime;
	private String perfectTip;
	Toast toast;
	
	/**
	 * The centre check comes before the id lookup, because centre id 3 may also hold an item.
	 */
	@Override
	public void onClick(View view) {
		if (view == getCenterView()) {
			selectIndex(0);
			return;
		}
		int id = view.getId();
		if (null == panelItems) {
			return;
		}
		PanelItemInfo info = panelItems.get(id);
		if (null == info) {
			return;
		}
		// Each action runs first and the panel closes after it, except types 3 to 5, 7, 9 and 10,
		// which keep it open.
		switch (info.type) {
		case 1:
			SystemNavigator.openLockScreen(getContext());
			if (null != listener) {
				listener.closePanel();
			}
			break;
		case 2:
			// The panel closes only when goHome reports success. Otherwise it stays open.
			if (SystemNavigator.goHome(getContext())) {
				if (null != listener) {
					listener.closePanel();
				}
			}
			break;
		case 3:
			selectIndexAnimated(3);
			break;
		case 4:
			selectIndexAnimated(4);
			break;
		case 5:
			selectIndexAnimated(5);
			break;
		case 6:
			TouchPointHelper.start(getContext());
			if (null != listener) {
				listener.closePanel();
			}
			break;
		case 7:
			cleanMemory();
			break;
		// The panel closes first, and MoreDelayedScreenshotRunnable acts 1 s later.
		case 8:
			if (null != listener) {
				listener.closePanel();
			}
			postDelayed(new MoreDelayedScreenshotRunnable(this), 1000);
			break;
		case 9:
			SystemNavigator.pressBack(getContext());
			break;
		case 10:
			SystemNavigator.pressMenu(getContext());
			break;
		case 11:
			SystemNavigator.openCustomPanel(getContext());
			if (null != listener) {
				listener.closePanel();
			}
			break;
		case 12:
			SystemNavigator.openTouchHelperSettings(getContext());
			if (null != listener) {
				listener.closePanel();
			}
			break;
		case 13:
			SystemNavigator.openThemeManager(getContext());
			if (null != listener) {
				listener.closePanel();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Same throttle as the main panel: a click less than 5000 ms after the last real clean only
	 * shows perfectTip.
	 */
	private void cleanMemory() {
		long now = System.currentTimeMillis();
		// a second clean within 5 seconds only shows the tip
		if (now - lastCleanTime < 5000) {
			showTip(perfectTip);
		} else {
			lastCleanTime = now;
			MoreCleanThread thread = new MoreCleanThread(this);
			thread.start();
		}
	}
	
	/**
	 * Called from MoreCleanThread. postDelayed shows the result on the UI thread 500 ms later.
	 */
	final void scheduleResultToast() {
		postDelayed(new MoreCleanResultRunnable(this), 500);
	}
	
	/**
	 * The single toast is retexted and cancelled, then MoreToastShowRunnable shows it 100 ms
	 * later.
	 */
	void showTip(String tip) {
		if (toast == null) {
			toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
		}
		toast.setText(tip);
		toast.cancel();
		postDelayed(new MoreToastShowRunnable(this), 100);
	}
	
	/**
	 * Keyed by item id. It is null after recycle.
	 */
	private SparseArray<PanelItemInfo> panelItems;
	/**
	 * Filled by MoreCleanThread before the kill, and compared by MoreCleanResultRunnable with the
	 * usage after it.
	 */
	public float memoryBeforeClean;
}
