/*
 * Runs an AppCacheManager load on its own thread so reading storage does not block the caller; the
 * listener is then notified from this thread.
 */
package com.sytadex.go.touchhelperex.theme.hexagon.apppanel;

import com.sytadex.go.touchhelperex.theme.hexagon.DataReceiver;

class AppLoadThread extends Thread {
    final AppCacheManager manager;
    private final DataReceiver listener;

    AppLoadThread(AppCacheManager manager, String name, DataReceiver listener) {
        super(name);
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Thread.run does nothing here because no Runnable was given.
        super.run();
        manager.loadAndNotify(listener);
    }
}
