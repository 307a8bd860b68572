/*
 * Gives the base DownloadedVideoLoader a download-manager cursor limited to video entries: any
 * mimetype containing "video/" or the RealMedia type.
 */
package com.baidu.searchbox.video.download;

import android.content.Context;
import android.database.Cursor;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.downloads.DownloadManager;

/**
 * Cursor loader of downloaded videos
 *
 */
public class DownloadedVideoCursorLoader extends DownloadedVideoLoader {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    public DownloadedVideoCursorLoader(Context context) {
        super(context);
    }

    @Override
    protected Cursor queryVideoCursor() {
        DownloadManager.DownloadQuery query = new DownloadManager.DownloadQuery();
        DownloadManager dm = new DownloadManager(getContext().getContentResolver(), getContext()
                .getPackageName());
        Cursor cursor = null;
        // In release builds a failing query is logged and null is returned to the base loader;
        // debug builds rethrow, so the failure surfaces immediately.
        try {
            cursor = dm.query(query.appendSelection(" AND (mimetype LIKE '%video/%' OR mimetype = 'application/vnd.rn-realmedia')"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (DEBUG) {
                throw e;
            }
        }
        return cursor;
    }
}
