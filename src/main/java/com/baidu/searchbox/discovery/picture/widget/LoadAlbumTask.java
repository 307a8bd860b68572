/*
 * Background step that produces the album list for a load, chosen by mLoadType, and passes it on
 * through the TaskResult. Type 4 reuses a list that an earlier step placed in the result, and
 * loads the first page only when that list is missing or empty. Type 1 loads the first page
 * afresh. Type 2 loads the page that starts at the adapter's current count and logs a tab click
 * for the current album.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;

import com.baidu.searchbox.discovery.picture.proto.PictureAlbum.AlbumItem;
import com.baidu.searchbox.discovery.picture.utils.PictureAlbumLoader;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.util.List;

class LoadAlbumTask extends Task {
    final PictureAlbumLayout mLayout;
    /**
     * Load kind: only 4, 1 and 2 are handled, and any other value leaves the list null.
     */
    final int mLoadType;
    final PictureAlbumLayout.LoadAlbumsTask mPageState;
    final Context context;
    final PictureAlbumLoader mLoader;

    LoadAlbumTask(PictureAlbumLayout pictureAlbumLayout,
            RunningStatus runningStatus, int i, PictureAlbumLoader loader,
            Context context, PictureAlbumLayout.LoadAlbumsTask loadAlbumsTask) {
        super(runningStatus);
        mLayout = pictureAlbumLayout;
        mLoadType = i;
        mLoader = loader;
        this.context = context;
        mPageState = loadAlbumsTask;
    }

    @Override
    public TaskResult onExecute(TaskResult taskResult) {
        try {
            List<AlbumItem> albums = null;
            Object[] params = taskResult.getResult();
            // The earlier step's output is read from slot 0; a missing or null slot leaves albums
            // null.
            if (params != null && params.length > 0 && params[0] != null) {
                albums = (List<AlbumItem>) params[0];
            }
            if (4 == mLoadType) {
                if (albums == null || albums.isEmpty()) {
                    albums = mLoader.loadAlbums(context, 0);
                }
            } else if (1 == mLoadType) {
                albums = mLoader.loadAlbums(context, 0);
                // Cache files are deleted only after a non-empty first page arrives, so an empty
                // or failed load leaves them in place.
                if (albums != null && albums.size() > 0) {
                    mLoader.deleteCacheFiles();
                }
            } else if (2 == mLoadType) {
                albums = mLoader.loadAlbums(context, mLayout.albumAdapter.getCount());
                mLayout.logTabClick(mPageState.getAlbumId());
            }
            // Replaces the result with a one-element array, which may hold null; if an exception
            // is thrown, it is printed and the result is returned as it stands.
            taskResult.reset();
            taskResult.setResult(new Object[] { albums });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskResult;
    }
}
