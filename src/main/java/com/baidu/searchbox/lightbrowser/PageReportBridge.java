/*
 * Connects the page's JavaScript report hooks to the activity. Report event categories are stored
 * through setPageReportData, and dislike info is passed to showLandingDislike, both as raw
 * strings.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.browser.UtilsJavaScriptInterface;

class PageReportBridge implements UtilsJavaScriptInterface.PageReportListener {
    final LightBrowserActivity activity;

    PageReportBridge(LightBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageReport(String eventCates) {
        activity.setPageReportData(eventCates);
    }

    @Override
    public void onLandingDislike(String dislikeInfo) {
        activity.showLandingDislike(dislikeInfo);
    }
}
