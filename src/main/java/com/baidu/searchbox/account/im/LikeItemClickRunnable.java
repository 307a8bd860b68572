/*
 * Delayed task posted by LikeListItemClickListener that calls the activity's handleFinalData after
 * a search result sets finalData.
 */
package com.baidu.searchbox.account.im;

/**
 * search result item click Runnable
 */
class LikeItemClickRunnable implements Runnable {

    final LikeListItemClickListener parent;

    LikeItemClickRunnable(LikeListItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.handleFinalData();
    }

}
