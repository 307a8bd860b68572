/*
 * When the network is up, sends the stub's favorites to the server along with the stub's sync
 * listener. A persisted flag decides whether an empty list still needs a sync.
 */
package com.baidu.searchbox.video.favorite;

import com.baidu.searchbox.util.task.Task.RunningStatus;
import com.baidu.android.common.net.ConnectManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

class SyncFavoriteTask extends Task {
    final VideoFavoriteViewStub owner;

    SyncFavoriteTask(VideoFavoriteViewStub owner, RunningStatus state) {
        super(state);
        this.owner = owner;
    }

    @Override
    public TaskResult onExecute(TaskResult result) {
        if (ConnectManager.isNetworkConnected(SearchBoxApp.getAppContext())) {
            boolean isRemoved = owner.getRemovedFlag();
            boolean isDataNull = owner.dataList == null || owner.dataList.size() <= 0;
            boolean isNeedSync = false;

            // A non-empty list always syncs; an empty one syncs only while the stored flag is
            // false. Example: a first run with no favorites finds the flag false, syncs, then sets
            // the flag, and later empty runs skip the request.
            if (isDataNull) {
                if (!isRemoved) {
                    isNeedSync = true;
                }
            } else {
                isNeedSync = true;
            }

            if (isNeedSync) {
                new FavoriteSyncRequest("publicsrv", "videobox", owner.dataList, owner.syncListener).executeSync();
                if (!isRemoved) {
                    owner.setRemovedFlag(true);
                }
            }
        }
        return null;
    }
}
