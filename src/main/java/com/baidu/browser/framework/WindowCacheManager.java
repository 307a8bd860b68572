/*
 * Keeps at most one pre-built BdWindow and one BdFrameView in a lazily created singleton, so a
 * browser can start without building them on demand. prepareBrowserAndPreload fills the cache for
 * a MainActivity context and may post a delayed blank-page preload into the cached window. It
 * builds a frame view only when no browser exists yet. The obtain methods hand a cached object to
 * the caller and empty its slot, so each prepared object is given out once. releaseInstance
 * releases the cached window and drops the singleton, after which a pending preload task does
 * nothing.
 */
package com.baidu.browser.framework;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.BrowserState;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.home.fragment.MainContextHolder;
import com.baidu.searchbox.main.StateController;

public final class WindowCacheManager {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;// DEBUG开关
    private static WindowCacheManager instance = null;
    private BdWindow cachedWindow;
    private BdFrameView cachedFrameView;
    /**
     * One Runnable is kept for the manager's lifetime, so cancelPreload removes the exact instance
     * that was posted.
     */
    private Runnable preloadTask = new PreloadBlankPageTask(this);

    private WindowCacheManager() {
    }

    /**
     * Creates the instance on first call. After releaseInstance, the next call builds a fresh,
     * empty manager.
     */
    public static WindowCacheManager getInstance() {
        if (instance == null) {
            instance = new WindowCacheManager();
        }
        return instance;
    }

    public static void releaseInstance() {
        if (instance != null) {
            instance.release();
        }
        instance = null;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    private void release() {
        if (cachedWindow != null) {
            cachedWindow.release();
        }
        cachedFrameView = null;
        cachedWindow = null;
    }

    public boolean canRecycle(BdWindow window) {
        return false;
    }

    /**
     * Returns null when nothing is cached. Otherwise the caller now owns the window, and the slot
     * is emptied so the window is not handed out twice.
     */
    public BdWindow obtainWindow() {
        final BdWindow ret = cachedWindow;
        cachedWindow = null;
        if (DEBUG && ret != null) {
            Log.i("BdWindowCacheManager", "obtain a cached window");
        }
        return ret;
    }

    public void prepareWindow(Context context) {
        // Finishing activities are skipped, and only a MainActivity context gets a window. An
        // existing cached window is kept rather than replaced.
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            if (activity.isFinishing()) {
                return;
            }
        }
        
        if (context instanceof MainActivity) {
            if (cachedWindow == null) {
                try {
                    cachedWindow = new BdWindow(context);
                    if (DEBUG) {
                        Log.i("BdWindowCacheManager", "prepared window");
                    }
                } catch (Exception e) {
                    if (DEBUG) {
                        e.printStackTrace();
                        throw new RuntimeException("prepare window error");
                    }
                }
            }
        }
    }

    /**
     * Uses the same guards as prepareWindow but builds a BdFrameView. In debug builds it logs the
     * build time, for example uptime 1000 then 1040 logs 40ms.
     */
    public void prepareFrameView(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            if (activity.isFinishing()) {
                return;
            }
        }

        if (context instanceof MainActivity){
            if (cachedFrameView == null) {
                long t0 = 0L;
                try {
                    if(SearchBoxApp.GLOBAL_DEBUG){
                        t0 = SystemClock.uptimeMillis();
                    }
                    cachedFrameView = new BdFrameView(context);
                    if (DEBUG) {
                        Log.i("BdWindowCacheManager", "prepared BdFrameView");
                    }
                    if(SearchBoxApp.GLOBAL_DEBUG){
                        long t1 = SystemClock.uptimeMillis();
                        long t = t1 - t0;
                        Log.i("Log Speed", "prepare bdframe view cost:" + t + "ms");
                    }
                } catch (Exception e) {
                    if (DEBUG) {
                        throw new RuntimeException("prepare BdFrameView error", e);
                    }
                }
            }
        }

    }

    public BdFrameView obtainFrameView(Context context) {
        BdFrameView frameView = null;
        // The cached view is returned only if it was built with this exact context. On a mismatch,
        // null is returned and the cached view stays for a later caller.
        if (cachedFrameView != null && cachedFrameView.getContext() == context) {
            frameView = cachedFrameView;
            cachedFrameView = null;
            if (DEBUG && frameView != null) {
                Log.i("BdWindowCacheManager", "obtain a cached bdframe view");
            }
        }
        return frameView;
    }

    public BdWindow getCachedWindow() {
        return cachedWindow;
    }

    public void updateUIForNight(boolean isNight) {
        if (cachedWindow != null) {
            cachedWindow.updateUIForNight(isNight);
        }
    }

    public void preloadBlankPage() {
        if (cachedWindow != null) {
            cachedWindow.preloadBlankPage();
        }
    }

    public void prepareBrowserAndPreload(Context context) {
        if(DEBUG) Log.d("BdWindowCacheManager", "prepareBrowserAndPreload");
        prepareWindow(context);
        boolean needPreload = false;
        // A preload is wanted when the main context will replace its current window. Without a
        // main context holder, it is wanted when a search starts from home or home is in the
        // foreground.
        if(context instanceof MainContextHolder){
            needPreload = ((MainContextHolder)context).getMainContext().isReplaceCurWindow();
        }else{
            needPreload = StateController.getInstance() != null && (StateController.getInstance().isSearchFromHome() || StateController.getInstance().isHomeForeground());
        }
        if (needPreload) {
            if(DEBUG) Log.d("BdWindowCacheManager", "prepareBrowserAndPreload preloadPlankPage");
           // Posted on the main handler with a 500 ms delay, so cancelPreload can still withdraw
           // it before it runs.
           SearchBoxApp.getMainHandler().postDelayed(preloadTask, (long)500);
        }
        boolean notBrowser = false;
        // A frame view is prepared only when no browser exists yet. With neither a main context
        // holder nor a StateController, notBrowser stays false and nothing is built.
        if(context instanceof  MainContextHolder){
            notBrowser = ((MainContextHolder)context).getMainContext().getBrowser() == null;
        }else if (StateController.getInstance() != null) {
            BrowserState browserState = StateController.getInstance().getBroswerState();
            notBrowser = browserState == null || browserState.getBrowser() == null;
        }
        if ( notBrowser) {
            if(DEBUG) Log.d("BdWindowCacheManager", "prepareBrowserAndPreload prepareBrowserView");
            prepareFrameView(context);
        }
    }

    /**
     * Removes a pending preload task, and has no effect if the task already ran or was never
     * posted.
     */
    public void cancelPreload(){
        SearchBoxApp.getMainHandler().removeCallbacks(preloadTask);
    }
}
