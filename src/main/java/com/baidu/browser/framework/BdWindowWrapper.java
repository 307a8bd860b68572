/*
 * Hosts the browser's BdWindow views in one FrameLayout, keeping an ordered windowList of up to
 * maxWindowCount windows and a single currentWindow that is the shown child. Creation paths insert
 * a new window right after the current one while there is room; once the list is full they replace
 * a recyclable window instead, preferring an empty one, else the least recently viewed.
 * Replacement and close paths take the old window out of the list, repair back-window links, and
 * either hand it to WindowCacheManager or release it. showWindow does the view swap, optionally
 * animating a shared WindowTab snapshot, and removeDetachedViews clears leftover children before
 * each swap. setWindowManageListener must be called before windows are created or switched, since
 * createWindow and switchWindowAndNotify call the listener without a null check.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.SearchBoxStateInfo;
import com.baidu.searchbox.ui.multiwindow.WindowTab;
import com.baidu.searchbox.util.speedflow.BaseSpeedLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BdWindow.WindowsListener, so every window it creates or takes from the cache can ask
 * it for the current window, index lookups and a new window.
 */
public class BdWindowWrapper extends FrameLayout implements BdWindow.WindowsListener {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    /**
     * attachWindow is called on every created or cached window before use, getSearchboxStateInfo
     * supplies the search-box state stored into the outgoing window, and swapFinish fires only
     * after a notified switch really made the target current.
     */
    public interface WindowManageListener {
        void attachWindow(BdWindow window);
        SearchBoxStateInfo getSearchboxStateInfo();
        void swapFinish(BdWindow window);
    }

    /**
     * The shown, focused window; null before the first switch, after closeWindow(BdWindow), when
     * the last window closes and after release.
     */
    private BdWindow currentWindow;
    /**
     * Created lazily and reused for both the open and close animations; onMeasure resizes its
     * image only while it is a child of this layout.
     */
    private WindowTab animateTab;
    private WindowManageListener windowManageListener;

    /**
     * Capacity of windowList; once reached, new windows replace a recyclable one instead of
     * growing the list.
     */
    private int maxWindowCount = 8;
    /**
     * Tab order used by getWindowAt, indexOfWindow and saveWindowState; getWindowList hands out
     * this same list, so callers see and share its changes.
     */
    private List<BdWindow> windowList = new ArrayList<BdWindow>();
    // children collected for removal in removeDetachedViews()
    private ArrayList<View> detachedViews = new ArrayList<View>();

    public BdWindowWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BdWindowWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdWindowWrapper(Context context) {
        super(context);
    }

    /**
     * Must be set before any create or switch call; release() sets it back to null.
     */
    void setWindowManageListener(WindowManageListener windowManageListener) {
        this.windowManageListener = windowManageListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (DEBUG) {
            Log.d("BdWindowWrapper", "[onLayout] changed = " + changed + " top = " + top + " bottom = " + bottom);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes the tab image to 80% of the offered space, truncated, before the normal measure;
        // e.g. a 1080 by 1920 spec gives an 864 by 1536 image.
        if (animateTab != null && animateTab.getParent() == this) {
            int tabWidth = (int)(MeasureSpec.getSize(widthMeasureSpec) * 0.8f);
            int tabHeight = (int)(MeasureSpec.getSize(heightMeasureSpec) * 0.8f);
            animateTab.setTabImageSize(tabWidth, tabHeight);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public BdWindow getCurrentWindow() {
        return currentWindow;
    }

    /**
     * Returns the live list, not a copy.
     */
    List<BdWindow> getWindowList() {
        return windowList;
    }

    /**
     * No-op when the target is null or already current. Each call first removes leftovers of an
     * earlier switch and cancels a pending resetRunnable, so a previous switch's cleanup cannot
     * act on the new layout.
     */
    private void showWindow(final BdWindow newCurrentWindow, final BdFrameView.WindowSwitchAnimation windowSwitchAnimation) {
        if (newCurrentWindow != null && newCurrentWindow != currentWindow) {
            removeDetachedViews();
            removeCallbacks(resetRunnable);

            // Close: the snapshot tab is attached at index 0, then the new window is also attached
            // at index 0, so the window ends up drawn beneath the tab while the close animation
            // plays over it.
            if (windowSwitchAnimation == BdFrameView.WindowSwitchAnimation.CLOSE_WINDOW) {
                if (currentWindow != null) {
                    currentWindow.setVisibility(INVISIBLE);
                    WindowTab windowAnimateTab = getAnimateTab();
                    // The snapshot is taken while the outgoing window is still attached, at its
                    // current size, before removeView drops it.
                    windowAnimateTab.setTabImage(currentWindow.captureSnapshot(
                            currentWindow.getWidth(), currentWindow.getHeight(), false));
                    Animation closeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_close);
                    attachViewAt(windowAnimateTab, 0);
                    closeAnimation.setAnimationListener(new WindowCloseAnimationListener(this));
                    windowAnimateTab.startAnimation(closeAnimation);
                    removeView(currentWindow);
                    currentWindow.urlOutFocus();
                }
                currentWindow = newCurrentWindow;
                newCurrentWindow.setVisibility(VISIBLE);
                attachViewAt(currentWindow, 0);
                newCurrentWindow.requestFocus();
            } else if (windowSwitchAnimation == BdFrameView.WindowSwitchAnimation.NEW_WINDOW) {
                if (currentWindow != null) {
                    currentWindow.urlOutFocus();
                }
                currentWindow = newCurrentWindow;
                newCurrentWindow.setVisibility(INVISIBLE);
                attachViewToEnd(currentWindow);
                final WindowTab windowAnimateTab = getAnimateTab();
                attachViewToEnd(windowAnimateTab);
                newCurrentWindow.requestFocus();
                Animation openAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_open);
                openAnimation.setAnimationListener(new WindowOpenAnimationListener(this));
                windowAnimateTab.startAnimation(openAnimation);
            } else {
                if (currentWindow != null) {
                    currentWindow.urlOutFocus();
                }
                attachViewToEnd(newCurrentWindow);
                if (currentWindow != null) {
                    removeView(currentWindow);
                }
                currentWindow = newCurrentWindow;
                if (currentWindow != null) {
                    currentWindow.requestFocus();
                }
                post(resetRunnable);
            }

            if (currentWindow != null) {
                currentWindow.setFocusableContainer(true);
            }
        }
    }

    /**
     * Inflates with this as layout parent only to get matching layout params, without attaching.
     * Every call clears any leftover animation and reapplies the day or night background, because
     * night mode can change between switches.
     */
    private WindowTab getAnimateTab() {
        if (animateTab == null) {
            animateTab = (WindowTab)LayoutInflater.from(getContext()).inflate(
                    R.layout.window_animate_tab, this, false);
        }
        animateTab.clearAnimation();
        if (WebkitKernelPlugin.isNightMode(getContext())) {
            animateTab.setTabImageBg(R.drawable.multiwindow_anim_tab_bg_night);
        } else {
            animateTab.setTabImageBg(R.drawable.multiwindow_anim_tab_bg);
        }
        return animateTab;
    }
    
    /**
     * A view that still has a parent makes addView throw, so the child is detached first, even
     * from this layout; the result is the child as the topmost (last) child.
     */
    private void attachViewToEnd(final View child) {
        final ViewParent parent = child.getParent();
        if (parent instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) parent;
            group.removeView(child);
        }

        addView(child);
    }

    /**
     * Same detach-then-add rule as attachViewToEnd, but inserts at the given index, where index 0
     * is drawn first, beneath the others.
     */
    private void attachViewAt(View child, int index) {
        ViewParent parent = child.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(child);
        }
        addView(child, index);
    }

    /**
     * Removes every child except currentWindow, collecting them first so that removal does not
     * shift indices during the scan. With no current window, every child goes. The current window
     * is forced visible and asked to load its deferred URL each time this runs. The animate tab,
     * if present, has its animation stopped and its snapshot bitmap dropped before removal.
     */
    final void removeDetachedViews() {
        detachedViews.clear();
        final int currentChildCount = getChildCount();
        for (int index = 0; index < currentChildCount; index++) {
            final View child = getChildAt(index);
            if (child != null) {
                if (child != null && child == currentWindow) {
                    if(child.getVisibility() != View.VISIBLE){
                        child.setVisibility(View.VISIBLE);
                    }
                    currentWindow.loadUrlAfterNewWindowAnimation();
                } else {
                    detachedViews.add(child);
                    if(child == animateTab){
                        child.clearAnimation();
                        animateTab.setTabImage(null);
                    }
                }
            }
        }
        for (View child : detachedViews) {
            removeView(child);
        }
        detachedViews.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears leftover children and cancels the pending reset so neither outlives the
        // attachment.
        removeDetachedViews();
        removeCallbacks(resetRunnable);
    }

    /**
     * The same-window check uses equals. After showWindow, the now current window gets an uptime
     * stamp, which findRecyclableWindow compares, and is then resumed.
     */
    public void switchWindow(final BdWindow newCurrentWindow,final BdFrameView.WindowSwitchAnimation windowSwitchAnimation) {
        if (newCurrentWindow != null && !newCurrentWindow.equals(currentWindow)) {
            showWindow(newCurrentWindow, windowSwitchAnimation);
            if (currentWindow != null) {
                currentWindow.setLastViewedTime(SystemClock.uptimeMillis());
                currentWindow.onResume();
                currentWindow.refreshUseCallack();
            }
        }
    }

    /**
     * Stores search-box state in the outgoing window and resets its refresh even when the switch
     * will not happen, e.g. when the target is already current. swapFinish is called only if the
     * target ended up current; a null target switches nothing.
     */
    void switchWindowAndNotify(BdWindow newCurrentWindow,final BdFrameView.WindowSwitchAnimation windowSwitchAnimation){
        if (currentWindow != null) {
            currentWindow.loadSearchBoxStateInfo(windowManageListener.getSearchboxStateInfo());
            currentWindow.resetRefresh();
        }
        if(newCurrentWindow != null){
            switchWindow(newCurrentWindow, windowSwitchAnimation);
            if(newCurrentWindow == currentWindow){
                windowManageListener.swapFinish(newCurrentWindow);
            }
        }
    }


    /**
     * Returns the first empty window found; otherwise the one with the smallest last-viewed time,
     * with ties keeping the earlier window. E.g. times 500, 200 and 300 with none empty select the
     * second window. Returns null only for an empty list.
     */
    private BdWindow findRecyclableWindow(){
        BdWindow recyclableWindow = null;
        for(BdWindow window : windowList){
            if(window.isEmpty()){
                recyclableWindow = window;
                break;
            }
            if(recyclableWindow == null){
                recyclableWindow = window;
                continue;
            }
            if(window.getLastViewedTime() < recyclableWindow.getLastViewedTime()){
                recyclableWindow = window;
            }
        }
        return recyclableWindow;
    }

    /**
     * Writes the count and current index under the caller's keys, then each window writes into the
     * same bundle. The index is 0 when there is no current window. The current window's search-box
     * state is refreshed before the windows are saved.
     */
    void saveWindowState(Bundle outState,String windowCountName,String windowIndexName) {
        if(outState != null){
            outState.putInt(windowCountName, windowList.size());
            int currentWindowIndex = 0;
            if (currentWindow != null) {
                currentWindowIndex = windowList.indexOf(currentWindow);
                currentWindow.loadSearchBoxStateInfo(windowManageListener.getSearchboxStateInfo());
            }
            outState.putInt(windowIndexName, currentWindowIndex);

            for (BdWindow window : windowList) {
                window.saveStateToBundle(outState);
            }
        }

    }

    /**
     * If there is no current window, takes one from WindowCacheManager (clearing its app id) or
     * builds a fresh one with default layout params, appends it to windowList and shows it without
     * animation. An existing current window is returned untouched.
     */
    BdWindow ensureCurrentWindowAvailable(BaseSpeedLogger mSpeedLogger){
        if(currentWindow == null){
            if(DEBUG){
                Log.e("SearchPrefetch", "ensureCurrentWindowAvailable mCurrentWindow = null");
            }
            BdWindow window = getCachedWindow();
            if(DEBUG){
                Log.e("SearchPrefetch", "ensureCurrentWindowAvailable obtainCachedWindow");
            }
            if(window == null){
                if(DEBUG){
                    Log.e("SearchPrefetch", "ensureCurrentWindowAvailable obtainCachedWindow = null");
                }
                // Speed-log points bracket window creation; a null logger skips them.
                if(mSpeedLogger != null){
                    mSpeedLogger.addPoint(1);
                }
                window = createWindow(false,null);
                window.setLayoutParams(generateDefaultLayoutParams());
                if(DEBUG){
                    Log.e("SearchPrefetch", "ensureCurrentWindowAvailable createWindow");
                }
                if(mSpeedLogger != null){
                    mSpeedLogger.addPoint(6);
                }
            } else {
                if(DEBUG){
                    Log.e("SearchPrefetch", "ensureCurrentWindowAvailable obtainCachedWindow != null");
                }
                window.clearAppId();
            }
            windowList.add(window);
            switchWindow(window, BdFrameView.WindowSwitchAnimation.NONE);
            StatisticsHelper.onEvent(getContext(), "010343");
        } else{
            if(DEBUG){
                Log.e("SearchPrefetch", "ensureCurrentWindowAvailable mCurrentWindow != null");
            }
        }
        return currentWindow;
    }

    /**
     * The window is created outside the list, then inserted. An index past the end is pulled to
     * size minus 1, or to 0 for an empty list; e.g. size 3 and index 5 give 2, while index equal
     * to size appends. With no source window the switch is not animated.
     */
    private BdWindow insertWindow(boolean correspondingTab,int index,BdWindow bdWindow){
        // create a window and insert it into the window list at the given index
        BdWindow newWindow = createWindow(false, null);
        if(index > windowList.size()){
            index = windowList.size() > 0 ? windowList.size() - 1 : 0;
        }
        windowList.add(index, newWindow);
        if(correspondingTab){
           switchWindowAndNotify(newWindow, bdWindow == null?BdFrameView.WindowSwitchAnimation.NONE:BdFrameView.WindowSwitchAnimation.NEW_WINDOW);
        }
        return newWindow;
    }


    /**
     * Returns null only when the list is full and no recyclable window is found.
     */
    BdWindow addWindow(BdWindow bdWindow) {
        BdWindow newWindow = null;
        if(windowList.size() < maxWindowCount){
            // indexOf gives -1 with no current window, so the new window then goes to index 0;
            // e.g. with the current window at index 2 of 5, it goes to 3.
            int index = windowList.indexOf(currentWindow) + 1;
            index = Math.max(Math.min(index, maxWindowCount), 0);

            newWindow = insertWindow(true,index,bdWindow);
            StatisticsHelper.onEvent(getContext(), "010343");
        }else{
            BdWindow recyclableWindow = findRecyclableWindow();
            if(recyclableWindow != null){
                int currentIndex = windowList.indexOf(recyclableWindow);
                // replaceWindowAt removes the recycled window and returns a replacement not yet in
                // the list. If the recycled window was current, it already switched to the
                // replacement; indexOf then gives -1, the index below is raised to 1, and the
                // later switch only saves state and calls swapFinish.
                newWindow = replaceWindowAt(currentIndex,true);
                // insert the new window after the current one
                int index = windowList.indexOf(currentWindow) + 1;
                if (index > maxWindowCount) {
                    index = maxWindowCount;
                }
                index = index < 1 ? 1 : index;
                windowList.add(index, newWindow);
                switchWindowAndNotify(newWindow, bdWindow == null ? BdFrameView.WindowSwitchAnimation.NONE : BdFrameView.WindowSwitchAnimation.NEW_WINDOW);
                StatisticsHelper.onEvent(getContext(), "010343");
            }
        }

        return newWindow;
    }

    /**
     * Same placement rules as addWindow. The URL is loaded at once or stored for later, and the
     * source window becomes the back window that an animated close returns to. Below capacity the
     * URL is set after the switch; at capacity it is set before.
     */
    BdWindow createNewWindowOpenUrl(String url, BdWindow bdWindow, boolean isJumpUrlDirectly) {
        BdWindow newWindow = null;
        if(windowList.size() < maxWindowCount){
            int index = windowList.indexOf(currentWindow) + 1;
            index = Math.max(Math.min(index, maxWindowCount), 0);
            newWindow = insertWindow(true,index,bdWindow);
            if(isJumpUrlDirectly){
                newWindow.loadUrl(url);
            }else{
                newWindow.setUrlForNewWindow(url);
            }
            newWindow.setBackWindow(bdWindow);
        } else {
            BdWindow recyclableWindow = findRecyclableWindow();
            if(recyclableWindow != null){
                int currentIndex = windowList.indexOf(recyclableWindow);
                newWindow = replaceWindowAt(currentIndex,true);
                // insert the new window after the current one
                int index = windowList.indexOf(currentWindow) + 1;
                if (index > maxWindowCount) {
                    index = maxWindowCount;
                }
                index = index < 1 ? 1 : index;
                windowList.add(index, newWindow);
                newWindow.setBackWindow(bdWindow);
                BdFrameView.WindowSwitchAnimation windowSwitchAnimation = bdWindow == null ? BdFrameView.WindowSwitchAnimation.NONE : BdFrameView.WindowSwitchAnimation.NEW_WINDOW;
                if(isJumpUrlDirectly){
                    newWindow.loadUrl(url);
                }else{
                    newWindow.setUrlForNewWindow(url);
                }
                switchWindowAndNotify(newWindow, windowSwitchAnimation);
            }
        }
        return newWindow;
    }

    @Override
    public BdWindow createWindow(BdWindow bdWindow) {
        BdWindow newWindow = null;
        if(windowList.size() < maxWindowCount){
            int index = windowList.indexOf(currentWindow) + 1;
            index = Math.max(Math.min(index, maxWindowCount), 1);
            newWindow = insertWindow(true,index,bdWindow);
            StatisticsHelper.onEvent(getContext(), "010343");
        }else{
            BdWindow recyclableWindow = findRecyclableWindow();
            if(recyclableWindow != null){
                int currentIndex = windowList.indexOf(recyclableWindow);
                newWindow = replaceWindowAt(currentIndex,false);
                // insert the new window after the given one
                int index = windowList.indexOf(bdWindow) + 1;
                index = Math.max(Math.min(index, maxWindowCount), 1);
                windowList.add(index, newWindow);
                switchWindowAndNotify(newWindow, BdFrameView.WindowSwitchAnimation.NEW_WINDOW);
                StatisticsHelper.onEvent(getContext(), "010343");
            }
        }
        return newWindow;
    }

    /**
     * Every window built here is passed to the listener's attachWindow and reports back to this
     * wrapper. It joins windowList only when addInList, and its state is restored only when a
     * bundle is given.
     */
    BdWindow createWindow(boolean addInList, Bundle state) {
        BdWindow window = new BdWindow(getContext());
        windowManageListener.attachWindow(window);

        window.setWindowsListener(this);
        if (addInList) {
            windowList.add(window);
        }
        if (state != null) {
            window.restoreFromBundle(state);
        }
        return window;
    }

    /**
     * Wires a cached window the same way as createWindow, without adding it to the list; returns
     * null when the cache has none.
     */
    private BdWindow getCachedWindow(){
        BdWindow window = WindowCacheManager.getInstance().obtainWindow();
        if(window != null){
            windowManageListener.attachWindow(window);
            window.setWindowsListener(this);
        }
        return window;
    }

    BdWindow replaceWindowAt(int index,boolean clearNextWindow){
        return replaceWindowAtWithListener(index, clearNextWindow, null);
    }

    /**
     * Removes windowList[index] and returns a replacement that is not in the list, so callers must
     * insert it. The index must be valid, or List.remove throws. A cached window is tried only
     * when clearNextWindow is set.
     */
    BdWindow replaceWindowAtWithListener(int index,boolean clearNextWindow,BaseSpeedLogger mSpeedLogger){
        BdWindow newWindow = null;
        if (clearNextWindow) {
            newWindow = getCachedWindow();
        }
        if (newWindow == null) {
            if(mSpeedLogger != null){
                mSpeedLogger.addPoint(1);
            }
            newWindow = createWindow(false, null);
            if(mSpeedLogger != null){
                mSpeedLogger.addPoint(6);
            }
        }
        final BdWindow oldWindow = windowList.remove(index);
        // Windows that pointed back to the removed one lose that link.
        for (BdWindow w : windowList) {
            if (w.getBackWindow() == oldWindow) {
                w.setBackWindow(null);
            }
        }
        // A current window being replaced is swapped out without animation, before the replacement
        // is in the list.
        if (oldWindow == currentWindow) {
            switchWindowAndNotify(newWindow, BdFrameView.WindowSwitchAnimation.NONE);
        }
        // The old window is released unless the cache manager takes it for reuse.
        if(!WindowCacheManager.getInstance().canRecycle(oldWindow)){
            oldWindow.release();
        }
        return newWindow;
    }

    /**
     * The parameter shadows the field of the same name.
     */
    BdWindow replaceWindow(BdWindow currentWindow) {
        return replaceWindowWithListener(currentWindow,null);
    }

    /**
     * Keeps the replacement at the replaced window's index. Returns null for null; the given
     * window must be in windowList.
     */
    BdWindow replaceWindowWithListener(BdWindow currentWindow,BaseSpeedLogger mSpeedLogger) {
        if(currentWindow == null) return null;
        int index = windowList.indexOf(currentWindow);
        // put the new window where the replaced one was
        BdWindow newWindow = replaceWindowAtWithListener(index,true,mSpeedLogger);
        windowList.add(index, newWindow);
        StatisticsHelper.onEvent(getContext(), "010343");

        return newWindow;
    }


    /**
     * Sets currentWindow to null whichever window was current, without switching, repairing back
     * links or offering the window to the cache. The closed window is always released.
     */
    void closeWindow(BdWindow windowToClose){
        if (windowToClose != null) {
            if(DEBUG){
                Log.d("WindowClose", "close getWindowList: size:" + windowList.size());
                for(BdWindow window : windowList){
                    Log.d("WindowClose", "Window is" + window.toFixString());
                }
            }

            if(DEBUG){
                Log.d("WindowClose", "closeWindow() windowToClose == mCurrentWindow : " + (windowToClose == currentWindow));
            }
            windowList.remove(windowToClose);
            currentWindow = null;
            windowToClose.onPause();
            windowToClose.release();
            StatisticsHelper.onEvent(getContext(), "010342");
        }
    }

    /**
     * Only closing the current window triggers a switch. The back window is used when an animated
     * close is asked for and it has an explore view; otherwise the window just before the closed
     * one is used. E.g. closing index 3 of 5 picks the window now at index 2, and closing index 0
     * picks the new first window.
     */
    void closeWindow(BdWindow windowToClose,boolean showCloseAnimation){
        if (windowToClose != null) {
            if(DEBUG){
                Log.d("WindowClose", "close getWindowList: size:" + windowList.size());
                for(BdWindow window : windowList){
                    Log.d("WindowClose", "Window is" + window.toFixString());
                }
            }

            int oldIndex = windowList.indexOf(windowToClose);
            windowList.remove(windowToClose);
            BdWindow newWindow = windowToClose.getBackWindow();
            BdFrameView.WindowSwitchAnimation windowSwitchAnimation = BdFrameView.WindowSwitchAnimation.NONE;
            if (windowToClose == currentWindow) {
                if(newWindow == null || newWindow.getExploreView() == null || !showCloseAnimation){
                    int newIndex = Math.max(0, oldIndex - 1);
                    if (newIndex < windowList.size()) {
                        newWindow = windowList.get(newIndex);
                    }
                }
                switchWindowAndNotify(newWindow, showCloseAnimation ? BdFrameView.WindowSwitchAnimation.CLOSE_WINDOW : windowSwitchAnimation);
                // An emptied list leaves no current window.
                if (windowList == null || windowList.size() == 0) {
                    currentWindow = null;
                }
            }
            // Windows that went back to the closed one now go back to whatever window precedes
            // them in the list, or to none at index 0.
            for (BdWindow window : windowList) {
                if (window.getBackWindow() == windowToClose) {
                    int index = windowList.indexOf(window);
                    if (index > 0) {
                        window.setBackWindow(windowList.get(index - 1));
                    } else {
                        window.setBackWindow(null);
                    }
                }
            }
            windowToClose.onPause();
            // The cache manager is asked only if it already exists; otherwise the window is
            // released.
            if (!WindowCacheManager.hasInstance()
                    || !WindowCacheManager.getInstance().canRecycle(windowToClose)) {
                windowToClose.release();
            }
            StatisticsHelper.onEvent(getContext(), "010342");
        }
    }

    /**
     * After this, the wrapper needs a new listener before it can create windows again.
     */
    void release(){
        for(BdWindow window : windowList){
            window.release();
        }
        windowList.clear();
        currentWindow = null;

        windowManageListener = null;
    }

    void freeMemory(){
        for(BdWindow window : windowList){
            window.freeMemory();
        }
    }

    int getWindowSize(){
        return windowList.size();
    }

    @Override
    public BdWindow getWindowAt(int index) {
        // Returns null for an out-of-range index instead of throwing.
        if(index < 0 || index >= windowList.size()) return null;
        return windowList.get(index);
    }

    @Override
    public int indexOfWindow(BdWindow bdWindow) {
        // Returns -1 for a window not in the list.
        return windowList.indexOf(bdWindow);
    }

    /**
     * Posted after a non-animated switch and cancelled at the start of every switch and on detach,
     * so only the latest switch's posting can run.
     */
    Runnable resetRunnable = new WindowWrapperTask(this);
}
