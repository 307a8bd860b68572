/*
 * Background step that, for load type 4, reloads the first page of albums when the current album's
 * data is stale and the loader has not yet read its first page. In that case it first calls
 * loadAlbums(true) on the layout and marks the loader as refreshing, then loads page 0. Otherwise
 * it passes on null.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;

import com.baidu.searchbox.discovery.picture.proto.PictureAlbum.AlbumItem;
import com.baidu.searchbox.discovery.picture.utils.PictureAlbumLoader;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.util.List;

class PreloadTask extends Task {
    final PictureAlbumLayout mLayout;
    final int mLoadType;
    final PictureAlbumLayout.LoadAlbumsTask mPageState;
    final Context context;
    final PictureAlbumLoader mLoader;

    PreloadTask(PictureAlbumLayout pictureAlbumLayout,
            RunningStatus runningStatus, int i, PictureAlbumLayout.LoadAlbumsTask loadAlbumsTask,
            PictureAlbumLoader loader, Context context) {
        super(runningStatus);
        mLayout = pictureAlbumLayout;
        mLoadType = i;
        mPageState = loadAlbumsTask;
        mLoader = loader;
        this.context = context;
    }

    @Override
    public TaskResult onExecute(TaskResult taskResult) {
        List<AlbumItem> albums = null;
        // All three conditions must hold; any other load type skips the load.
        if (4 == mLoadType
                && mLayout.isDataStale(mPageState.getAlbumId())
                && !mLoader.isFirstPageRead()) {
            mLayout.loadAlbums(true, mLoader);
            mLoader.setRefreshing(true);
            albums = mLoader.loadAlbums(context, 0);
        }
        // Always replaces the incoming result with a single slot, which is null when nothing was
        // loaded, so the next step can test slot 0.
        taskResult.reset();
        taskResult.setResult(new Object[] { albums });
        return taskResult;
    }
}
