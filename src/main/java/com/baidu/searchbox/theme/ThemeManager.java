/*
 * Process-wide singleton that passes theme data to registered ThemeDataConsumer listeners.
 * requestRefresh posts to a background looper thread, where the data manager loads and syncs the
 * current theme. Change events arrive through an RxBus subscription (ThemeUpdateAction) that calls
 * notifyListeners. release tears everything down only when its argument is the object given to
 * setTag.
 */
package com.baidu.searchbox.theme;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.task.LooperThread;

import java.util.ArrayList;
import java.util.Iterator;

public final class ThemeManager {
    private static final boolean DEBUG = (SearchBoxApp.DEBUG & true);
    /**
     * Package-visible because ThemeUpdateAction reads it directly; null after release.
     */
    static ThemeManager sInstance = null;
    /**
     * Duplicates are rejected by contains, so a listener is applied at most once per notification.
     */
    private ArrayList<ThemeDataConsumer> listeners = new ArrayList();
    private ThemeDataManager dataManager = null;
    private LooperThread refreshThread = null;
    private RefreshHandler refreshHandler = null;
    private Object mTag;
    /**
     * Volatile because it is cleared on the refresh thread and read by callers; while a refresh is
     * pending, further requests are dropped.
     */
    private volatile boolean mRefreshing = false;

    /**
     * Handles only message 1, and clears the refreshing flag even when the data manager is already
     * gone.
     */
    class RefreshHandler extends Handler {
        public RefreshHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A local copy, because release sets the field to null from another thread.
                    ThemeDataManager manager = ThemeManager.this.dataManager;
                    if (manager != null) {
                        manager.syncThemeAndNotify(manager.loadCurrentTheme());
                    }
                    ThemeManager.this.mRefreshing = false;
                    return;
                default:
                    return;
            }
        }
    }

    private ThemeManager() {
        this.dataManager = ThemeDataManager.getInstance();
    }

    /**
     * The RxBus subscription is made once, when the instance is created.
     */
    public static synchronized ThemeManager getInstance() {
        ThemeManager themeManager;
        synchronized (ThemeManager.class) {
            if (sInstance == null) {
                sInstance = new ThemeManager();
                RxBus.subscribeSticky(sInstance, ThemeDataManager.class, new ThemeUpdateAction());
            }
            themeManager = sInstance;
        }
        return themeManager;
    }

    /**
     * The tag is compared by identity; if setTag was never called, only release(null) matches.
     * Teardown unregisters, clears listeners, stops the thread and releases the data manager
     * before dropping the instance.
     */
    public static synchronized void release(Object obj) {
        synchronized (ThemeManager.class) {
            if (sInstance != null) {
                if (obj == sInstance.mTag) {
                    RxBus.unregisterAll(sInstance);
                    sInstance.listeners.clear();
                    sInstance.quit();
                    ThemeDataManager.release();
                    sInstance.dataManager = null;
                    sInstance = null;
                    if (DEBUG) {
                        Log.d("NewThemeManager", "NewThemeManager#release()   release the instance.  tag = " + obj);
                    }
                } else if (DEBUG) {
                    Log.d("NewThemeManager", "NewThemeManager#release()   do NOT release.    tag = " + obj);
                }
            }
        }
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    /**
     * Creates the looper thread on first use and does nothing after release, when dataManager is
     * null.
     */
    public void requestRefresh() {
        if (this.dataManager != null) {
            if (this.refreshThread == null) {
                this.refreshThread = new LooperThread("refreshNewThemeThread");
                this.refreshHandler = new RefreshHandler(this.refreshThread.getLooper());
            }
            if (!this.mRefreshing) {
                this.mRefreshing = true;
                this.refreshHandler.obtainMessage(1).sendToTarget();
            }
        }
    }

    public void addListener(ThemeDataConsumer listener) {
        addListener(listener, true);
    }

    /**
     * With isNotifyNow, the new listener is applied at once on the calling thread.
     */
    public void addListener(ThemeDataConsumer listener, boolean isNotifyNow) {
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
            if (isNotifyNow && this.dataManager != null) {
                listener.apply(this.dataManager);
            }
        }
    }

    /**
     * Listeners run on whichever thread calls this.
     */
    public void notifyListeners() {
        if (this.dataManager != null && this.listeners.size() > 0) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ThemeDataConsumer listener = (ThemeDataConsumer) it.next();
                if (listener != null) {
                    listener.apply(this.dataManager);
                }
            }
        }
    }

    public void onThemeDataChanged(ThemeDataManager themeData) {
        if (DEBUG) {
            Log.v("NewThemeManager", "NewThemeManager onEventMainThread.");
        }
        notifyListeners();
    }

    /**
     * A later requestRefresh creates a new thread; the flag is reset so that a dropped pending
     * message cannot block future refreshes.
     */
    public void quit() {
        if (this.refreshThread != null) {
            this.refreshThread.quit();
            this.refreshThread = null;
        }
        this.refreshHandler = null;
        this.mRefreshing = false;
    }
}
