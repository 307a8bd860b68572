package com.baidu.searchbox.database;

/**
 * Adds one visit through the control when run: its visitedlog row, then its history entry.
 */
class AddVisitedSiteRunnable implements Runnable {
    final VisitedSiteControl control;
    final VisitedSiteControl.VisitedSiteItem entry;

    AddVisitedSiteRunnable(VisitedSiteControl control, VisitedSiteControl.VisitedSiteItem entry) {
        this.control = control;
        this.entry = entry;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.control.addVisit(this.entry);
    }
}
