/*
 * Delayed task posted by ListItemClickListener that calls the activity's handleFinalData after the
 * row has set finalData.
 */
package com.baidu.searchbox.account.im;

/**
 * item click Runnable
 */
class ItemClickRunnable implements Runnable {

    final ListItemClickListener parent;

    ItemClickRunnable(ListItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.handleFinalData();
    }

}
