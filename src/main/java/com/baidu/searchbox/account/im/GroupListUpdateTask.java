/*
 * Runs on the UI thread to hand the activity's stored group list to its adapter and switch the
 * empty view on or off.
 */
package com.baidu.searchbox.account.im;

class GroupListUpdateTask implements Runnable {
    
    final GroupListResultHandler parentCallback;
    
    GroupListUpdateTask(GroupListResultHandler parentCallback){
        this.parentCallback = parentCallback;
    }

    @Override
    public void run() {
        parentCallback.activity.mAdapter.setData(parentCallback.activity.mData);
        // A null list and an empty list both show the empty view; one or more entries hide it.
        if (parentCallback.activity.mData == null || parentCallback.activity.mData.size() < 1) {
            parentCallback.activity.showEmptyView(true);
        } else {
            parentCallback.activity.showEmptyView(false);
        }
    }

}
