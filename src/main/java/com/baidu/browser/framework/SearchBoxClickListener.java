/*
 * Starts query input when the floating search box is tapped. One of two source tags is passed,
 * depending on whether the current URL passes the search result URL check, with "t" as the second
 * argument in both cases.
 */
package com.baidu.browser.framework;

import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.ui.SimpleFloatSearchBoxLayout;

class SearchBoxClickListener implements SimpleFloatSearchBoxLayout.StartSearchListener {

    private final BdFrameView frameView;

    SearchBoxClickListener(BdFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public void onStartSearch() {
        if (ShareUtils.checkSearchResultUrl(frameView.getCurrentUrl())) {
            frameView.startInputQuery("bdbox_tserch_txt",
                    "t");
        } else {
            frameView.startInputQuery("bdbox_tserchland_txt",
                    "t");
        }
    }
}
