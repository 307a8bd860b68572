/*
 * Background step that hands the list in slot 0 of the result to the layout handler for the load
 * kind. Type 4 goes to applyLoadedAlbums, type 1 to onRefreshResult and type 2 to
 * onLoadMoreResult, each with the current album id and loader. After any type it updates the
 * current tab's last update time and the empty state, then returns the result unchanged.
 */
package com.baidu.searchbox.discovery.picture.widget;

import com.baidu.searchbox.discovery.picture.proto.PictureAlbum.AlbumItem;
import com.baidu.searchbox.discovery.picture.utils.PictureAlbumLoader;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.util.List;

class UpdateListTask extends Task {
    final PictureAlbumLayout mLayout;
    final int mLoadType;
    final PictureAlbumLayout.LoadAlbumsTask mPageState;
    final PictureAlbumLoader mLoader;

    UpdateListTask(PictureAlbumLayout pictureAlbumLayout,
            RunningStatus runningStatus, int i, PictureAlbumLayout.LoadAlbumsTask loadAlbumsTask,
            PictureAlbumLoader loader) {
        super(runningStatus);
        mLayout = pictureAlbumLayout;
        mLoadType = i;
        mPageState = loadAlbumsTask;
        mLoader = loader;
    }

    @Override
    public TaskResult onExecute(TaskResult taskResult) {
        List<AlbumItem> albums = null;
        Object[] params = taskResult.getResult();
        // A missing or null slot gives a null list, which the chosen handler receives as is.
        if (params != null && params.length > 0 && params[0] != null) {
            albums = (List<AlbumItem>) params[0];
        }
        if (4 == mLoadType) {
            mLayout.applyLoadedAlbums(albums, mPageState.getAlbumId(), mLoader);
        } else if (1 == mLoadType) {
            mLayout.onRefreshResult(albums, mPageState.getAlbumId(), mLoader);
        } else if (2 == mLoadType) {
            mLayout.onLoadMoreResult(albums, mPageState.getAlbumId(), mLoader);
        }
        mLayout.setLastUpdateTime(mLayout.currentTab);
        mLayout.updateEmptyState(true);
        return taskResult;
    }
}
