/*
 * Records one visited-site item through the VisitedSiteControl instance for the given context when
 * run; the caller decides the thread by where it runs or posts this task.
 */
package com.baidu.browser.explore;

import android.content.Context;

import com.baidu.searchbox.database.VisitedSiteControl;

/**
 * Writes one visited page into the history, off the page load.
 */
class VisitedSiteSaveTask implements Runnable {

    final BdExploreView.BdExploreViewClient client;

    final VisitedSiteControl.VisitedSiteItem item;

    final Context context;

    VisitedSiteSaveTask(BdExploreView.BdExploreViewClient client, VisitedSiteControl.VisitedSiteItem item, Context context) {
        this.client = client;
        this.item = item;
        this.context = context;
    }

    @Override
    public void run() {
        VisitedSiteControl.getInstance(context).recordVisit(item);
    }
}
