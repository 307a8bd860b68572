/*
 * Task that scrolls the friend list back to the activity's saved position. The later setSelection
 * call overrides the first, leaving the list at the row one above, so position 5 ends on row 4.
 */
package com.baidu.searchbox.account.im;

/**
 * restore selection runnable
 */
class RestoreSelectionRunnable implements Runnable {

    final SelectFriendListActivity activity;
    RestoreSelectionRunnable(SelectFriendListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.mListView.setSelectionFromTop(activity.position, 0);
        activity.mListView.setSelection(activity.position - 1);
    }
}
