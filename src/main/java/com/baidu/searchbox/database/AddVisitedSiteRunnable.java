package com.baidu.searchbox.database;

/**
 * Records one visit through the control when run. It writes nothing to visitedlog itself.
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
        this.control.recordVisit(this.entry);
    }
}
