/*
 * Keeps one cache of saved app slots for the whole process, keyed by slot position, in front of
 * AppStorage. Callers obtain it through getInstance and call loadApps to fill the cache, either on
 * the calling thread or on an AppLoadThread. They then edit slots with saveApp and removeApp,
 * which write to both the cache and storage. A load result reaches the caller through
 * DataReceiver.loadState, on whichever thread did the load, and clear drops the cache until the
 * next load.
 */
package com.sytadex.go.touchhelperex.theme.hexagon.apppanel;

import android.content.Context;
import android.util.SparseArray;

import com.sytadex.go.touchhelperex.theme.hexagon.DataReceiver;
import com.sytadex.go.touchhelperex.touchPoint.AppInfo;
import com.sytadex.go.touchhelperex.touchPoint.data.AppStorage;
import com.sytadex.utils.components.ListenerRegistry;

import java.util.Iterator;
import java.util.List;

public class AppCacheManager extends ListenerRegistry {
    /**
     * Created once, so later getInstance calls ignore their context and AppStorage keeps the first
     * context passed.
     */
    private static AppCacheManager instance;

    private SparseArray appsByPosition;
    private AppStorage appStorage;

    private AppCacheManager(Context context) {
        appStorage = new AppStorage(context);
    }

    public synchronized static AppCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppCacheManager(context);
        }

        return instance;
    }

    /**
     * In async mode it returns the map held before the load, which is null on the first call, and
     * the fresh map arrives only through listener.loadState. In sync mode the returned map is the
     * one just loaded.
     */
    public SparseArray loadApps(boolean isAsync, DataReceiver listener) {
        if (isAsync) {
            if (appStorage != null) {
                new AppLoadThread(this, "load_apps_thread", listener).start();
            }
        } else {
            loadAndNotify(listener);
        }
        return appsByPosition;

    }

    public void removeApp(AppInfo info) {
        if (info != null) {
            if (appsByPosition != null) {
                appsByPosition.remove(info.position);
            }
            // Storage is updated even when the cache is null, so a removal before the first load
            // still persists.
            if (appStorage != null) {
                appStorage.delete(info);
            }
        }
    }

    public void saveApp(AppInfo info, DataReceiver listener) {
        // Nothing is saved, not even to storage, while the cache is null, that is before a load
        // completes or after clear.
        if (info != null && appsByPosition != null && appStorage != null) {
            appsByPosition.put(info.position, info);
            appStorage.save(info);
            if (listener != null) {
                listener.setData(info);
            }
        }
    }

    /**
     * Package-private so AppLoadThread can run it off the caller's thread, and the listener is
     * then called on that same thread.
     */
    void loadAndNotify(DataReceiver listener) {
        appsByPosition = toSparseArray(appStorage.loadAll());
        if (listener != null) {
            listener.loadState(appsByPosition);
        }
    }

    private SparseArray toSparseArray(List list) {
        SparseArray array = new SparseArray();
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                final AppInfo info = (AppInfo) it.next();
                // Two stored entries with the same position leave only the later one in the map.
                array.put(info.position, info);
            }
        }
        return array;
    }

    public void clear() {
        if (appsByPosition != null) {
            appsByPosition.clear();
            // Set to null rather than only emptied, so saveApp refuses writes until the next load.
            appsByPosition = null;
        }
    }
}
