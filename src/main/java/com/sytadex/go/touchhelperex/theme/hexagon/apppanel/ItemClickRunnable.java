/*
 * Launches the app bound to an item when run, reading the item's appInfo at run time rather than
 * when the runnable was posted.
 */
package com.sytadex.go.touchhelperex.theme.hexagon.apppanel;

class ItemClickRunnable implements Runnable {
    final HoneycombAppItem item;

    ItemClickRunnable(HoneycombAppItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        item.appInfo.launch(item.getContext());
    }
}
