/*
 * Process-wide singleton that keeps loading views by integer tag through weak references, so
 * registering a view does not keep it alive, and hides them on request from the main thread.
 */
package com.baidu.searchbox.reactnative;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.ReactMethod;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理RN页面的LoadingView，加载完成后将其隐藏
 */
public class LoadingViewManager {
    private static LoadingViewManager instance;
    Map<Integer, WeakReference<View>> viewMap = new HashMap<Integer, WeakReference<View>>();

    private LoadingViewManager() { }

    public static LoadingViewManager getInstance() {
        if (instance == null) {
            synchronized (LoadingViewManager.class) {
                if (instance == null) {
                    instance = new LoadingViewManager();
                }
            }
        }
        return instance;
    }

    public void putLoadingView(int viewTag, View view) {
        viewMap.put(viewTag, new WeakReference<View>(view));
    }

    public void removeLoadingView(int viewTag) {
        viewMap.remove(viewTag);
    }

    @ReactMethod
    public void hideLoadingView(int viewTag) {
        // A tag of -1 is ignored and no task is posted for it.
        if (viewTag == -1) {
            return;
        }

        // View visibility must change on the UI thread, so the lookup and hide run later through
        // the main looper; a view removed from the map before the task runs stays visible.
        new Handler(Looper.getMainLooper()).post(new LoadingViewHider(this, viewTag));
    }
}
