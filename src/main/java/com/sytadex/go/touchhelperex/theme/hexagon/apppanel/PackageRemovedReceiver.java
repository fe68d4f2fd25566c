/*
 * Empties panel slots whose app package was uninstalled, by handing the package name from a
 * removal broadcast to HoneycombAppContainer.removeAppsByPackage.
 */
package com.sytadex.go.touchhelperex.theme.hexagon.apppanel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class PackageRemovedReceiver extends BroadcastReceiver {
    final HoneycombAppContainer container;

    PackageRemovedReceiver(HoneycombAppContainer container) {
        super();
        this.container = container;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String packageName = intent.getDataString();
        // With no data string, packageName stays null and removeAppsByPackage removes nothing.
        if (packageName != null) {
            // Keeps the text after the last colon, so "package:com.example.app" becomes
            // "com.example.app".
            packageName = packageName.substring(packageName.lastIndexOf(":") + 1);
        }
        // An update removes the package only to replace it, so its slots stay.
        if (action.equals(Intent.ACTION_PACKAGE_REMOVED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            Log.e("panel_dev", "package:" + packageName);
            container.removeAppsByPackage(packageName);
        }
    }
}
