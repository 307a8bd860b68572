/*
 * Refills the stub's shared dataList from the favorites table by clearing and refilling it in
 * place, so every holder of that list object, such as the later tasks in the chain, sees the new
 * rows. The incoming result is passed on unchanged.
 */
package com.baidu.searchbox.video.favorite;

import com.baidu.searchbox.util.task.Task.RunningStatus;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

class LoadFavoriteTask extends Task {

private final VideoFavoriteViewStub owner;

LoadFavoriteTask(VideoFavoriteViewStub videoFavoriteViewStub,
        RunningStatus workThread) {
    super(workThread);
    this.owner = videoFavoriteViewStub;
}

@Override
public TaskResult onExecute(TaskResult result) {
    owner.dataList.clear();
    owner.dataList.addAll(VideoFavoriteDBControl
            .getInstance(
                    SearchBoxApp.getAppContext())
            .getAllFavorites());
    return result;
}
}
