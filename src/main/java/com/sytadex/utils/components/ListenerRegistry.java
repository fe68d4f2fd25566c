package com.sytadex.utils.components;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps result listeners and hands each result to all of them.
 */
public class ListenerRegistry {
	private final List<ResultListener> listeners = new ArrayList<ResultListener>();

	public void registerListener(ResultListener listener) {
		listeners.add(listener);
	}

	public void unregisterListener(ResultListener listener) {
		listeners.remove(listener);
	}

	public void notifyResult(List result) {
		for (ResultListener listener : listeners) {
			listener.onResult(result);
		}
	}
}
