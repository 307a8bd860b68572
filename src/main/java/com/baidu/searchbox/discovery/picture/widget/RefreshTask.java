/*
 * Final step of a load, which applies results and resets loader state. For load type 4 it passes
 * the list from slot 0 of the result to applyLoadedAlbums. For every type it then calls
 * loadAlbums(false), updates the current tab's last update time, detaches the loader's task
 * manager and clears its loading and refreshing flags.
 */
package com.baidu.searchbox.discovery.picture.widget;

import com.baidu.searchbox.discovery.picture.proto.PictureAlbum.AlbumItem;
import com.baidu.searchbox.discovery.picture.utils.PictureAlbumLoader;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.util.List;

class RefreshTask extends Task {
    final PictureAlbumLayout mLayout;
    final int mLoadType;
    final PictureAlbumLayout.LoadAlbumsTask mPageState;
    final PictureAlbumLoader mLoader;

    RefreshTask(PictureAlbumLayout pictureAlbumLayout,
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
        if (4 == mLoadType) {
            Object[] params = taskResult.getResult();
            if (params != null && params.length > 0 && params[0] != null) {
                albums = (List<AlbumItem>) params[0];
            }
            mLayout.applyLoadedAlbums(albums, mPageState.getAlbumId(), mLoader);
        }
        mLayout.loadAlbums(false, mLoader);
        mLayout.setLastUpdateTime(mLayout.currentTab);
        mLoader.setTaskManager(null);
        mLoader.setLoading(false);
        mLoader.setRefreshing(false);
        // The result is returned unchanged, so slot 0 still holds the list for any step that
        // follows.
        return taskResult;
    }
}
