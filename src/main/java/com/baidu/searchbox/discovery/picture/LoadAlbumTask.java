/*
 * Task step that loads one page of albums through the loader on the thread running the task and
 * appends them to a list the caller owns. The result passes through unchanged, so the chain
 * continues even when nothing loaded.
 */
package com.baidu.searchbox.discovery.picture;

import com.baidu.searchbox.discovery.picture.proto.PictureAlbum.AlbumItem;
import com.baidu.searchbox.discovery.picture.utils.PictureAlbumLoader;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.util.List;

class LoadAlbumTask extends Task {
    final PictureBrowseActivity activity;
    final PictureAlbumLoader loader;
    final List outputList;
    final int pageIndex;
    LoadAlbumTask(PictureBrowseActivity activity2, Task.RunningStatus status, PictureAlbumLoader loader2, int pageIndex2, List outputList2) {
        super(status);
        this.activity = activity2;
        this.loader = loader2;
        this.pageIndex = pageIndex2;
        this.outputList = outputList2;
    }

    @Override
    public TaskResult onExecute(TaskResult result) {
        List<AlbumItem> items = this.loader.loadAlbums(this.activity, this.pageIndex);
        // A null or empty page leaves the list untouched and does not mark the loader's data as
        // changed.
        if (items != null && items.size() > 0) {
            this.outputList.addAll(items);
            this.loader.setDataChanged(true);
        }
        return result;
    }
}
