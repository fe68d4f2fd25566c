/*
 * Callback that receives the raw list passed to ListenerRegistry's notifyResult.
 */
package com.sytadex.utils.components;

import java.util.List;

public interface ResultListener {
	void onResult(List result);
}
