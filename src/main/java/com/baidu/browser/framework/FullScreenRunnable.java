/*
 * Applies a page's full-screen request to the window, then moves the search box to the header top
 * when the page is not in full screen.
 */
package com.baidu.browser.framework;

import com.baidu.browser.core.util.FullScreenHelper.FullScreenState;
import com.baidu.browser.framework.BdWindow.PrefetchInterface;
import com.baidu.searchbox.util.PreferenceUtils;

class FullScreenRunnable implements Runnable {

    final PrefetchInterface jsInterface;
    final FullScreenState fullScreenState;

    FullScreenRunnable(PrefetchInterface jsInterface, FullScreenState state) {
        this.jsInterface = jsInterface;
        fullScreenState = state;
    }

    @Override
    public void run() {
        if (jsInterface.window.mFrameView != null) {
            // The page's state is applied only while the "fullscreen mode" preference is false,
            // which is also the default when it is unset.
            if (!PreferenceUtils.getBoolean(
                    "fullscreen mode", false)) {
                jsInterface.window.mExploreView
                        .setFullScreenByWise(fullScreenState.isFullScreen());
                jsInterface.window.setFullScreenMode(fullScreenState
                        .isFullScreen());
            }

            // This step runs even when the preference blocked the change above. It is skipped when
            // the embedded title bar API is in use.
            if (!fullScreenState.isFullScreen() && !BdFrameView.useEmbededTitleBarApi()) {
                jsInterface.window.mSearchBoxInfo
                        .setTop(jsInterface.window.mFrameView
                                .getHeaderTop()).applyChanges();
            }
        }
    }
}
