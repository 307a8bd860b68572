/*
 * Process-wide singleton that relays text link JSON from the network handler to one registered
 * DataCallback. Each delivery is posted to the main thread as a NotifyDataTask. A call made while
 * no callback is set is dropped, not queued.
 */
package com.baidu.searchbox.home;

import android.content.Context;

import com.baidu.searchbox.AppRuntime;

/**
 * HomeTextLinkManager 首页text link
 *
 */
public class HomeTextLinkManager {
    private Context mContext;


    private static HomeTextLinkManager instance;

    private HomeTextLinkManager() {
        mContext = AppRuntime.getAppContext();
    }

    public static HomeTextLinkManager getInstance() {
        synchronized (HomeTextLinkManager.class) {
            if (instance == null) {
                instance = new HomeTextLinkManager();
            }
        }
        return instance;
    }

    public void notifyData(String json, boolean isImmediately) {
        if (callback != null) {
            AppRuntime.getMainHandler().post(new NotifyDataTask(this, json, isImmediately));
        }
    }

    DataCallback callback;

    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    /**
     * Drops the singleton; the next getInstance creates a fresh instance with no callback.
     */
    public static void release() {
        instance = null;
    }

    public interface DataCallback {

        void onResult(String json, boolean isImmediately);

    }
}
