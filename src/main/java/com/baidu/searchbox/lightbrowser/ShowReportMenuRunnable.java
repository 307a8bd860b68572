/*
 * Builds the feedback menu anchored on the activity's toolbar and shows it, routing the user's
 * choice to ReportMenuCallback.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.feed.widget.feedback.FeedbackMenu;

/**
 * Shows the page feedback menu once the toolbar is attached to a window.
 */
class ShowReportMenuRunnable implements Runnable {

    final BottomToolBarActivity activity;

    ShowReportMenuRunnable(BottomToolBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Without a window token the toolbar is not attached and the menu cannot be anchored, so
        // the runnable does nothing.
        if (this.activity.mToolBar != null && this.activity.mToolBar.getWindowToken() != null) {
            // Whether mPageReportData exists is passed as a flag to the menu builder.
            FeedbackMenu.createForPage(this.activity, this.activity.mToolBar, this.activity.mPageBackData, false, this.activity.mPageReportData != null, new ReportMenuCallback(this)).show();
        }
    }
}
