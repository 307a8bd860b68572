/*
 * Supplies log context for a window's stat events: a fixed host name and the explore view's
 * current url, or null when the window has no explore view.
 */
package com.baidu.browser.framework;

import com.baidu.browser.explore.BdExploreView;
import com.baidu.searchbox.common.log.CommonLogBuilder.LogContextOwner;

class WindowStatContext extends LogContextOwner {

    final BdWindow window;

    WindowStatContext(BdWindow window) {
        this.window = window;
    }

    @Override
    public String getHost() {
        return "BdWindow";
    }

    @Override
    public String getUrl() {
        BdExploreView exploreView = window.mExploreView;
        return exploreView != null ? exploreView.getUrl() : null;
    }

}
