/*
 * Passes explore view full screen changes straight to the window's full screen mode setter.
 */
package com.baidu.browser.framework;

import com.baidu.browser.explore.BdExploreView;

class WindowFullScreenListener implements BdExploreView.FullScreenListener {

    final BdWindow window;

    WindowFullScreenListener(BdWindow window) {
        this.window = window;
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        window.setFullScreenMode(isFullScreen);
    }
}
