package com.sytadex.go.touchhelperex.custompanel;

/**
 * One cell of a panel page and the action it runs.
 */
public class PanelItemInfo {
	/** Cell 0 to 6; 3 is the centre */
	public int id;
	/** Action, 1 to 13 */
	public int type;
	public int iconRes;
	public int titleRes;
}
