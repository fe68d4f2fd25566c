/*
 * Builds and runs the main honeycomb panel of seven hexagon cells, whose item data is read from
 * PanelItemDAO on MainPanelLoadThread. That thread fills panelItems and sends message 255 to
 * loadHandler, and MainContainerHandler answers it by calling addItems, which creates the cells
 * and then posts MainPanelLoadedRunnable through notifyLoaded. Clicks dispatch on each item's
 * type. Actions that leave the panel close it and hand the work to PersistentService after a
 * delay. Memory cleaning runs MainCleanThread, which fills memoryBeforeClean and ends in a result
 * tip through scheduleResultToast and showTip.
 */
package com.sytadex.go.touchhelperex.theme.hexagon.mainpanel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.sytadex.go.touchhelperex.custompanel.PanelItemInfo;
import com.sytadex.go.touchhelperex.theme.hexagon.HoneycombBaseContainer;
import com.sytadex.go.touchhelperex.theme.hexagon.HoneycombItem;
import com.sytadex.go.touchhelperex.theme.hexagon.PersistentService;
import com.sytadex.go.touchhelperex.theme.hexagon.R;
import com.sytadex.go.touchhelperex.theme.hexagon.helper.SystemNavigator;

public class HoneycombMainContainer extends HoneycombBaseContainer implements View.OnClickListener {
	
	public HoneycombMainContainer(Context context) {
		super(context);
		// Right after construction the container has no child cells yet; they appear only when the
		// load message is handled.
		initItems();
	}

	public HoneycombMainContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItems();
	}

	public HoneycombMainContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initItems();
	}
	
	/**
	 * Starts the background item load. The cells are not added here; addItems adds them
	 * once loadHandler receives the load message.
	 */
	private void initItems() {
		perfectTip = getResources().getString(R.string.clean_perfect_tip);
		panelItems = new SparseArray<PanelItemInfo>();
		// panelItems must already exist here, because the thread writes into it before sending the
		// load message.
		MainPanelLoadThread loadThread = new MainPanelLoadThread(this, "load_main_panel_thread");
		loadThread.start();
	}
	
	/**
	 * Creates cells 0 to 6, and each cell's id doubles as its key into panelItems. Centre cell 3
	 * always gets no icon and no listeners. A non-centre cell without an item is added blank and
	 * without listeners, so it cannot be clicked.
	 */
	final void addItems() {
		for (int i = 0; i < 7; i++) {
			HoneycombItem item = new HoneycombItem(getContext());
			PanelItemInfo itemInfo = panelItems.get(i);
			item.setId(i);
			if (itemInfo != null) {
				// position 3 is the centre cell, which shows no icon
				if (item.getId() != 3) {
					item.setIcon(getResources().getDrawable(itemInfo.iconRes));
					// The container itself handles touches on every cell that has an icon.
					item.setOnTouchListener(this);
					item.setOnClickListener(this);
				} else {
					item.setIconOnly(true);
					item.setIcon(null);
				}
			} else if (item.getId() == 3) {
				item.setIconOnly(true);
				item.setIcon(null);
			}
			addView(item);
		}
		
		// Runs only after all seven cells are added, so the callback sees a complete panel.
		notifyLoaded();
	}
	
	private void notifyLoaded() {
		postDelayed(new MainPanelLoadedRunnable(this), 10);
	}
	
	/**
	 * These five overrides give the same geometry as HoneycombMoreContainer: large width, small
	 * height, ITEM_GAP vertically and ITEM_OFFSET horizontally.
	 */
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
	 * After the base move, sets the centre cell's title to the moved item's titleRes, looked up by
	 * the target's id. Skipped while panelItems is empty, that is before loading ends or after
	 * recycle.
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
	
	@Override
	public void recycle() {
		// Unlike the more panel, the map is cleared but kept, so later clicks find no item and
		// return.
		super.recycle();
		if (panelItems != null) {
			panelItems.clear();
		}
		// Drops any queued load message so that addItems does not run from it after
		// recycle.
		loadHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Starts at 0, so the first clean always runs.
	 */
	private long lastCleanTime;
	private String perfectTip;
	Toast toast;
	
	/**
	 * Dispatch goes by the item's type, not by cell position. For example, cell 5 holding an item
	 * of type 7 cleans memory.
	 */
	@Override
	public void onClick(View view) {
		if (view instanceof HoneycombItem) {
			if (((HoneycombItem)view).isClickThrottled()) {
				return;
			}
		}
		int id = view.getId();
		if (null == panelItems) {
			return;
		}
		PanelItemInfo info = panelItems.get(id);
		if (null == info) {
			return;
		}
		// Types 1, 2, 6, 8, 11, 12 and 13 close the panel, clear the centre, then schedule the
		// action in PersistentService after the given milliseconds. Types 3 to 5 and 7 to 10 keep
		// the panel open.
		switch (info.type) {
		case 1:
			if (null != listener) {
				listener.closePanel();
			}
			clearCenterItem(view);
			PersistentService.scheduleLockScreen(200);
			break;
		case 2:
			if (null != listener) {
				listener.closePanel();
			}
			clearCenterItem(view);
			PersistentService.scheduleGoHome(200);
			break;
		case 3:
			// Types 3 to 5 pass their own type number as the index to select.
			selectIndexAnimated(3);
			break;
		case 4:
			selectIndexAnimated(4);
			break;
		case 5:
			selectIndexAnimated(5);
			break;
		case 6:
			if (null != listener) {
				listener.closePanel();
			}
			clearCenterItem(view);
			PersistentService.scheduleTouchPoint(200);
			break;
		case 7:
			cleanMemory();
			break;
		case 8:
			if (null != listener) {
				listener.closePanel();
			}
			clearCenterItem(view);
			// The screenshot waits 400 ms, twice the delay of the other scheduled actions.
			PersistentService.scheduleScreenshot(400);
			break;
		case 9:
			SystemNavigator.pressBack(getContext());
			break;
		case 10:
			SystemNavigator.pressMenu(getContext());
			break;
		case 11:
			if (null != listener) {
				listener.closePanel();
			}
			clearCenterItem(view);
			PersistentService.scheduleOpenCustomPanel(200);
			break;
		case 12:
			if (null != listener) {
				listener.closePanel();
			}
			clearCenterItem(view);
			PersistentService.scheduleOpenTouchHelperSettings(200);
			break;
		case 13:
        	if (null != listener) {
        		listener.closePanel();
        	}
        	clearCenterItem(view);
        	PersistentService.scheduleOpenThemeManager(200);
        	break;
		default:
			break;
		}
	}
	
	/**
	 * Package-private so MainPanelLoadThread can fill it. It is written on that thread and read on
	 * the UI thread.
	 */
	SparseArray<PanelItemInfo> panelItems;
	/**
	 * Written by MainCleanThread before it kills processes, and read by MainCleanResultRunnable.
	 */
	public float memoryBeforeClean;
	
	/**
	 * Example: a clean at 10000 ms sets lastCleanTime. A click at 13000 gives 3000 < 5000 and only
	 * shows the tip. A click at 15000 gives 5000, which starts a new clean. Tip-only clicks do not
	 * move lastCleanTime.
	 */
	private void cleanMemory() {
		long now = System.currentTimeMillis();
		// a second clean within 5 seconds only shows the tip
		if (now - lastCleanTime < 5000) {
			showTip(perfectTip);
		} else {
			lastCleanTime = now;
			MainCleanThread thread = new MainCleanThread(this);
			thread.start();
		}
	}
	
	/**
	 * Called from the clean thread. postDelayed moves the result to the UI thread 500 ms later.
	 */
	final void scheduleResultToast() {
		postDelayed(new MainCleanResultRunnable(this), 500);
	}
	
	/**
	 * One Toast is reused. Any showing text is cancelled, and the new text is shown 100 ms later
	 * by MainToastShowRunnable.
	 */
	void showTip(String tip) {
		if (toast == null) {
			toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
		}
		toast.setText(tip);
		toast.cancel();
		postDelayed(new MainToastShowRunnable(this), 100);
	}
	
	/**
	 * Field initializers run before the constructor body, so loadHandler exists before
	 * initItems starts the load thread that sends to it.
	 */
	Handler loadHandler = new MainContainerHandler(this);
}
