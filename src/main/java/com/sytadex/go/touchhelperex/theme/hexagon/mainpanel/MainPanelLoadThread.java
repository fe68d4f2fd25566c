package com.sytadex.go.touchhelperex.theme.hexagon.mainpanel;

import com.sytadex.go.touchhelperex.custompanel.PanelItemInfo;
import com.sytadex.go.touchhelperex.custompanel.dao.PanelItemDAO;

import java.util.ArrayList;

class MainPanelLoadThread extends Thread {
	
	final HoneycombMainContainer container;
	
	MainPanelLoadThread(HoneycombMainContainer container, String name) {
		super(name);
		this.container = container;
	}

	@Override
	public void run() {
		PanelItemDAO dao = new PanelItemDAO(container.getContext());
		// Items are keyed by id. addItems matches ids only against cell indexes 0 to 6, so
		// other ids are stored but never shown.
		ArrayList<PanelItemInfo> itemInfos = dao.getPanelItems(PanelItemDAO.PANEL_MAIN);
		for (PanelItemInfo item : itemInfos) {
			container.panelItems.put(item.id, item);
		}
		// Layout must not run on this thread, so the handler performs it on its own thread.
		container.loadHandler.sendEmptyMessage(255);
	}
}
