package com.sytadex.go.touchhelperex.theme.hexagon;

import android.util.SparseArray;

/**
 * Implementers get initial data through setData and restore earlier state through loadState.
 */
public interface DataReceiver {

	/**
	 * Receive data to initialize
	 * 
	 * @param data
	 */
	public void setData(Object data);
	
	/**
	 * Loads a previously saved state
	 * @param savedInstanceState data is reload from this array
	 */
	public void loadState(SparseArray savedInstanceState);
}
