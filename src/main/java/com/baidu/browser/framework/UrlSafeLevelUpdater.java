/*
 * Applies a url's safety level to the window. For the current window the search box shows the
 * level, with popups handled as follows; other windows just save the level. Either way the level
 * is then remembered and the risky forbidden-forward state is reset.
 */
package com.baidu.browser.framework;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.safeurl.CheckUrlResult;
import com.baidu.searchbox.safeurl.SafeUrlManager;

class UrlSafeLevelUpdater implements Runnable {

    private final BdWindow window;
    private final CheckUrlResult safeInfo;
    private final String url;
    private final int requestFlag;

    UrlSafeLevelUpdater(BdWindow window, CheckUrlResult safeInfo, String url, int requestFlag) {
        this.window = window;
        this.safeInfo = safeInfo;
        this.url = url;
        this.requestFlag = requestFlag;
    }

    @Override
    public void run() {
        final int level;
        if (safeInfo == null) {
            // No result, as from UrlSafeErrorAction, gives level 0 and skips logging.
            level = 0;
        } else {
            SafeUrlManager.getInstance().logSafeLevel(String.valueOf(window.hashCode()), url, safeInfo.level);
            level = SafeUrlManager.getRiskType(safeInfo);
        }
        if (BdWindow.DEBUG)
            Log.d("BdWindow", "setUrlSafeLevel level = " + level);
        if (window.mWindowsListener != null && window.mWindowsListener.getCurrentWindow() == window) {
            if (BdWindow.DEBUG)
                Log.d("BdWindow", "setUrlSafeLevel set level " + level + " on box");
            window.mFrameView.getSearchbox().applySafeUrlLevel(level, requestFlag);
            // Level 2 queries the status and shows it on the search box.
            if (level == 2) {
                SafeUrlManager.getInstance().queryWeishiAndShow(window.mFrameView.getSearchbox());
            } else {
                // Comparing with the last level stops an unchanged level from dismissing or
                // reopening the popup on each update; a changed level dismisses any popup, and
                // level 1 then checks and shows one.
                if (level != window.mLastSafeLevel) {
                    SafeUrlManager.getInstance().dismissPopup();
                    if (level == 1) {
                        SafeUrlManager.getInstance()
                                .checkAndShow(window.mFrameView.getSearchbox(), true, requestFlag);
                    }
                }
            }
        } else {
            if (window.mSearchBoxStateInfo != null) {
                if (BdWindow.DEBUG)
                    Log.d("BdWindow", "setUrlSafeLevel save level " + level + " in window");
                window.mSearchBoxStateInfo.setUrlSafeLevel(level);
            }
        }

        // Stored for current and background windows alike, so the next update compares against it.
        window.mLastSafeLevel = level;

        window.resetRiskyForbiddenForward();
    }
}
