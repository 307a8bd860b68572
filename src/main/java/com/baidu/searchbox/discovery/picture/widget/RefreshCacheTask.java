/*
 * Background step that, for load type 4, records the tab's last update time and reads the first
 * page of cached albums. When the cache returns nothing, it shows the loading state for the
 * current album and marks the loader as loading. The cached list, possibly null, goes into slot 0
 * of the result for the next step. Other load types return the result untouched.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;

import com.baidu.searchbox.discovery.picture.proto.PictureAlbum.AlbumItem;
import com.baidu.searchbox.discovery.picture.utils.PictureAlbumLoader;
import com.baidu.searchbox.ui.viewpager.TabItem;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.util.List;

class RefreshCacheTask extends Task {
    final PictureAlbumLayout mLayout;
    final int mLoadType;
    final PictureAlbumLoader mLoader;
    final TabItem mTab;
    final Context context;
    final PictureAlbumLayout.LoadAlbumsTask mPageState;

    RefreshCacheTask(PictureAlbumLayout pictureAlbumLayout,
            RunningStatus runningStatus, int i, TabItem tabItem,
            PictureAlbumLoader loader, Context context, PictureAlbumLayout.LoadAlbumsTask loadAlbumsTask) {
        super(runningStatus);
        mLayout = pictureAlbumLayout;
        mLoadType = i;
        mTab = tabItem;
        mLoader = loader;
        this.context = context;
        mPageState = loadAlbumsTask;
    }

    @Override
    public TaskResult onExecute(TaskResult taskResult) {
        if (4 == mLoadType) {
            mLayout.setLastUpdateTime(mTab);
            List<AlbumItem> albums = mLoader.loadCachedAlbums(context, 0);
            if (albums == null || albums.isEmpty()) {
                mLayout.showLoading(mPageState.getAlbumId());
                mLoader.setLoading(true);
            }
            // The result is set here without the reset the other steps do first.
            taskResult.setResult(new Object[] { albums });
            return taskResult;
        }
        return taskResult;
    }
}
