/*
 * Runnable that re-enables the join-chat button (right image zone 1) on the UI thread after a join
 * attempt returns.
 */
package com.baidu.searchbox.sociality.star.activity;

class EnableJoinButtonTask implements Runnable {
    final JoinGroupCallback callback;
    EnableJoinButtonTask(JoinGroupCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.activity.mTitleBar.setRightImgZone1Enable(true);
    }
}
