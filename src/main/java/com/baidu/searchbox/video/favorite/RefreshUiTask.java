/*
 * Does the same refresh as the list task (adapter data, redraw, menu state), but is queued right
 * after the local load and before the sync step.
 */
package com.baidu.searchbox.video.favorite;

import com.baidu.searchbox.util.task.Task.RunningStatus;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

class RefreshUiTask extends Task {
    final VideoFavoriteViewStub owner;

    RefreshUiTask(VideoFavoriteViewStub owner, RunningStatus state) {
        super(state);
        this.owner = owner;
    }

    @Override
    public TaskResult onExecute(TaskResult result) {
        owner.adapter.setData(owner.dataList);
        owner.adapter.notifyDataSetChanged();
        owner.updateMenuState();
        return result;
    }
}
