/*
 * Runs on the activity's handler after the list request is issued: it reveals the list, creates a
 * fresh adapter, fills it with the rooms collected so far and attaches it to the ListView.
 */
package com.baidu.searchbox.liveshowtest;

class RoomListUpdateTask implements Runnable {
    final RoomListLoadTask loadTask;

    RoomListUpdateTask(RoomListLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        loadTask.activity.showRoomList();
        loadTask.activity.roomAdapter = new RoomListActivity.RoomListAdapter(loadTask.activity);
        loadTask.activity.roomAdapter.setData(loadTask.activity.rooms);
        loadTask.activity.roomListView.setAdapter(loadTask.activity.roomAdapter);
    }
}
