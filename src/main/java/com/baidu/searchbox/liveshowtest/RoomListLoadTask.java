/*
 * Runs on the task scheduler: it issues the room-list request, then posts RoomListUpdateTask to
 * the activity's handler to update the views.
 */
package com.baidu.searchbox.liveshowtest;

class RoomListLoadTask implements Runnable {
    final RoomListActivity activity;

    RoomListLoadTask(RoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestRoomList();
        activity.mHandler.post(new RoomListUpdateTask(this));
    }
}
