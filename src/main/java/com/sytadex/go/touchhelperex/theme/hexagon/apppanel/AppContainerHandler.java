/*
 * Builds the nine item views of a HoneycombAppContainer on the handler's thread once a message
 * carrying the loaded slot map arrives.
 */
package com.sytadex.go.touchhelperex.theme.hexagon.apppanel;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.sytadex.go.touchhelperex.touchPoint.AppInfo;

class AppContainerHandler extends Handler {
    final HoneycombAppContainer container;

    AppContainerHandler(HoneycombAppContainer container) {
        super();
        this.container = container;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // This is the code that HoneycombAppContainer.loadState sends.
            case 4095:
                container.removeAllViews();
                // Kept on the container so later lookups and package removals use the map that was
                // loaded.
                container.appItems = (SparseArray) msg.obj;
                for (int i = 0; i < 9; i++) {
                    HoneycombAppItem item = new HoneycombAppItem(container.getContext());
                    item.setId(i);
                    // The middle slot is icon-only and answers only taps. It is set before
                    // setAppInfo so an empty center does not show the plus button.
                    if (i == 4) {
                        item.setIconOnly(true);
                        item.setOnClickListener(container);
                    } else {
                        item.setOnLongClickListener(container);
                        item.setOnTouchListener(container);
                    }
                    // Item i shows the app stored at position i, and a missing entry gives null,
                    // which shows the plus button.
                    item.setAppInfo((AppInfo) container.appItems.get(i));
                    container.addView(item);
                }
                break;
        }
    }
}
