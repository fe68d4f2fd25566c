package com.sytadex.go.touchhelperex.theme.hexagon.apppanel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the apps when apps on external storage become available again.
 */
class ExternalAppsReceiver extends BroadcastReceiver {
    final HoneycombAppContainer container;

    ExternalAppsReceiver(HoneycombAppContainer container) {
        super();
        this.container = container;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        container.appCache.loadApps(true, container);
    }
}
