package com.baidu.searchbox.downloads.ui;

class RefreshRunnable2 implements Runnable {
    final PictureCategoryActivity activity;
    RefreshRunnable2(PictureCategoryActivity theActivity) {
        this.activity = theActivity;
    }
    @Override
    public void run() {
        // Data is reloaded first; the view update is posted to mHandler.
        activity.reloadData();
        activity.mHandler.post(new RefreshFollowupRunnable(this));
    }
}
