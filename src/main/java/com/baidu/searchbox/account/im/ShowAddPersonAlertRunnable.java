/*
 * Task that calls the activity's showAddPersonAlert when run, so the alert can be posted instead
 * of shown inline.
 */
package com.baidu.searchbox.account.im;

/**
 * show add person alert runnable
 */
class ShowAddPersonAlertRunnable implements Runnable {

    final SelectFriendListActivity activity;
    ShowAddPersonAlertRunnable(SelectFriendListActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.showAddPersonAlert();
    }
}
