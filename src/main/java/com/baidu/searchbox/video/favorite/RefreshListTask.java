/*
 * Pushes the stub's dataList into its adapter, redraws the rows and recomputes the menu state; in
 * the stub's task chain it is queued after the sync step, so it shows the merged list.
 */
package com.baidu.searchbox.video.favorite;

import com.baidu.searchbox.util.task.Task.RunningStatus;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

class RefreshListTask extends Task {
    final VideoFavoriteViewStub owner;

    RefreshListTask(VideoFavoriteViewStub owner, RunningStatus state) {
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
