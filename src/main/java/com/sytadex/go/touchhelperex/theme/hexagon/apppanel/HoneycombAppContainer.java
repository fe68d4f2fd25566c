/*
 * Panel of app slots that, on creation, starts an async load from the shared AppCacheManager and
 * registers for package-removal and external-apps broadcasts. The load result comes back through
 * loadState, is posted to AppContainerHandler, and is turned into nine HoneycombAppItem children
 * there. Long-pressing a filled slot removes its app from cache and storage, and an app chosen
 * elsewhere comes back through onResult to fill the slot remembered in pressedView. Removing an
 * installed package empties each slot that holds it, and recycle undoes the setup.
 */
package com.sytadex.go.touchhelperex.theme.hexagon.apppanel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.hexagon.DataReceiver;
import com.sytadex.go.touchhelperex.theme.hexagon.HoneycombBaseContainer;
import com.sytadex.go.touchhelperex.theme.hexagon.HoneycombItem;
import com.sytadex.go.touchhelperex.touchPoint.AppInfo;
import com.sytadex.utils.components.ResultListener;

import java.util.List;

public class HoneycombAppContainer extends HoneycombBaseContainer implements View.OnClickListener,
        View.OnLongClickListener, DataReceiver, ResultListener {

    /**
     * The slot map last delivered by the handler, which is the same SparseArray the cache holds,
     * so cache removals change it too.
     */
    SparseArray appItems;
    AppCacheManager appCache;
    /**
     * The slot last long-pressed or cleared; onResult writes the chosen app into it.
     */
    private View pressedView;
    private BroadcastReceiver appsReceiver;
    private BroadcastReceiver packageReceiver;

    /**
     * Called by AppCacheManager.saveApp with the saved app when a listener is passed.
     */
    @Override
    public void setData(Object o) {
        AppInfo info = (AppInfo) o;
        onAppItemBound(info);
    }

    /** Handler that rebuilds the items once the apps are loaded */
    private Handler loadHandler = new AppContainerHandler(this);

    public HoneycombAppContainer(Context context) {
        super(context);
        // Field initializers run before this body, so loadHandler, bound to the constructing
        // thread's looper, already exists when the loader thread calls loadState.
        initItems();
    }

    public HoneycombAppContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initItems();
    }

    public HoneycombAppContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initItems();
    }

    private void initItems() {
        // The application context is passed because the singleton outlives this view.
        appCache = AppCacheManager.getInstance(getContext().getApplicationContext());
        // Async, so the result returns later through loadState on the loader thread, not here.
        appCache.loadApps(true, this);
        appCache.registerListener(this);

        if (appsReceiver == null) {
            appsReceiver = new ExternalAppsReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        // High priority makes this receiver run ahead of lower-priority receivers of the same
        // ordered broadcast.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        getContext().registerReceiver(appsReceiver, filter);

        if (packageReceiver == null) {
            packageReceiver = new PackageRemovedReceiver(this);
        }
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, and a filter with no data scheme would not
        // match them.
        packageFilter.addDataScheme("package");
        getContext().registerReceiver(packageReceiver, packageFilter);
    }

    @Override
    public int getLayoutMode() {
        return 1;
    }

    @Override
    public int getItemWidth() {
        return LARGE_ITEM_SIZE;
    }

    @Override
    public int getItemHeight() {
        return SMALL_ITEM_SIZE;
    }

    @Override
    public int getVerticalGap() {
        return ITEM_GAP;
    }

    @Override
    public int getHorizontalGap() {
        return ITEM_OFFSET;
    }

    @Override
    public void transferToCenter(View view) {
        super.transferToCenter(view);
        // After the base class moves the view, the center item shows the touched app's linkedApp
        // when it has one; otherwise the center is left as it was.
        View centerItem = getCenterView();
        if (centerItem != null && centerItem instanceof HoneycombAppItem) {
            if (view instanceof HoneycombAppItem) {
                HoneycombAppItem touchedItem = (HoneycombAppItem) view;
                HoneycombAppItem centerAppItem = (HoneycombAppItem) centerItem;
                if (touchedItem.getAppInfo() != null && touchedItem.getAppInfo().linkedApp != null) {
                    centerAppItem.setAppInfo(touchedItem.getAppInfo().linkedApp);
                }
            }
        }
    }

    @Override
    public void loadState(SparseArray apps) {
        // Handed to the handler because this runs on the loader thread, and the views must be
        // built on the handler's thread.
        Message msg = loadHandler.obtainMessage(4095);
        msg.obj = apps;
        loadHandler.sendMessage(msg);
    }

    public void onAppItemBound(AppInfo info) {
    }

    @Override
    public void onResult(List result) {

        if (result != null) {
            // Only the first element is used, as the chosen app, and it is saved under its own
            // position.
            AppInfo appInfo = (AppInfo) result.get(0);
            if (appCache != null) {
                // saveApp does nothing while the cache is cleared or not yet loaded, but the item
                // below is still updated.
                appCache.saveApp(appInfo, null);
            }

            if (appInfo != null && pressedView != null && pressedView instanceof HoneycombAppItem) {
                HoneycombAppItem longPressedItem = (HoneycombAppItem) pressedView;
                longPressedItem.setAppInfo(appInfo);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Throttled taps are dropped before anything else is checked.
        if (view instanceof HoneycombItem && ((HoneycombItem) view).isClickThrottled()) {
            return;
        }
        final View centerView = getCenterView();
        // Only the center item reacts to a tap here, by selecting index 0.
        if (view == centerView) {
            selectIndex(0);
        }
    }

    @Override
    public void clearCenterItem(View click) {
        super.clearCenterItem(click);
        // Remembering the view here lets a later onResult fill this slot.
        pressedView = click;
        View centerItem = getCenterView();

        if (centerItem != null && centerItem instanceof HoneycombItem) {
            ((HoneycombItem) centerItem).showPreviousIcon();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Becomes true only if the slot held an app, so a long-press on an empty slot is not
        // consumed.
        boolean handled = false;

        pressedView = view;
        if (view instanceof HoneycombAppItem) {
            HoneycombAppItem item = (HoneycombAppItem) view;
            AppInfo appInfo = item.getAppInfo();
            if (appInfo != null) {
                handled = true;
                appCache.removeApp(appInfo);
            }

            // The slot is cleared in either case, which shows the plus button again.
            item.setAppInfo(null);

            clearCenterItem(view);
        }
        return handled;
    }

    /**
     * Undoes everything initItems set up. clear() empties the singleton cache shared with
     * other users of AppCacheManager.
     */
    @Override
    public void recycle() {
        super.recycle();
        // Pending rebuild messages are dropped first so no item views are built after teardown.
        loadHandler.removeCallbacksAndMessages(null);

        pressedView = null;
        if (appCache != null) {
            appCache.unregisterListener(this);
            appCache.clear();
            appCache = null;
        }

        if (appsReceiver != null) {
            getContext().unregisterReceiver(appsReceiver);
            appsReceiver = null;
        }

        if (appItems != null) {
            appItems.clear();
        }

        if (packageReceiver != null) {
            getContext().unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }

    protected void removeAppsByPackage(String packageName) {
        if (appItems != null) {
            final int size = appItems.size();
            // Backwards: removeApp deletes from this same array, which compacts the entries after i.
            for (int i = size - 1; i >= 0; i--) {
                final AppInfo info = (AppInfo) appItems.valueAt(i);
                // A null package name matches nothing, so nothing is removed.
                if (packageName != null && info != null && packageName.equals(info.packageName)) {
                    if (appCache != null) {
                        appCache.removeApp(info);
                    }
                    if (getChildCount() > i) {
                        View item = getChildAt(info.position);
                        if (item instanceof HoneycombAppItem) {
                            ((HoneycombAppItem) item).setAppInfo(null);
                        }
                    }
                }
            }
        }
    }
}
