/*
 * Loads the favorite list on a background thread through a cursor and keeps that cursor open while
 * its list is in use. loadData parks each new cursor in pendingCursor. deliverData then closes the
 * previously held cursor and promotes the pending one. Cancel and reset close both.
 */
package com.baidu.searchbox.video.favorite;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.baidu.searchbox.util.Utility;

import java.util.List;

public class FavoriteCursorLoader extends AsyncTaskLoader<List<VideoFavoriteItem>> {

    protected Context mContext;
    protected List<VideoFavoriteItem> data;
    protected Cursor cursor;
    /**
     * Written by loadInBackground off the main thread and read by deliverData on delivery, hence
     * volatile.
     */
    protected volatile Cursor pendingCursor;

    @Override
    public void deliverResult(List<VideoFavoriteItem> data) {
        deliverData(data);
    }

    @Override
    public List<VideoFavoriteItem> loadInBackground() {
        return loadData();
    }

    @Override
    public void onCanceled(List<VideoFavoriteItem> data) {
        onCanceledResult(data);
    }

    public FavoriteCursorLoader(Context context) {
        super(context);
        mContext = context;
    }

    protected Cursor queryCursor() {
        return VideoFavoriteDBControl.getInstance(mContext).queryFavoriteCursor();
    }

    public List<VideoFavoriteItem> loadData() {
        pendingCursor = queryCursor();
        List<VideoFavoriteItem> data = null;
        if (pendingCursor != null) {
            data = VideoFavoriteItem.fromCursor(pendingCursor);
        }
        return data;
    }

    public void deliverData(List<VideoFavoriteItem> data) {
        // After reset, a late result is dropped and its cursors closed rather than kept.
        if (isReset()) {
            releaseCursors();
            return;
        }

        this.data = data;
        // The old cursor is left alone when it is the same object as the new one or already
        // closed.
        if (cursor != null && cursor != pendingCursor && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = pendingCursor;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        // Cached data is shown at once, but a fresh load is still forced every time loading
        // starts.
        if (data != null) {
            deliverData(data);
        }
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    public void onCanceledResult(List<VideoFavoriteItem> data) {
        releaseCursors();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        releaseCursors();
    }

    private void releaseCursors() {
        Utility.closeSafely(pendingCursor);
        Utility.closeSafely(cursor);
        pendingCursor = null;
        cursor = null;
    }

}
