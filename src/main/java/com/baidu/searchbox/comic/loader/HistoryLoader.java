/*
 * Loads the comic reading history on a background thread, most recently read first, and deletes
 * entries older than thirty days. Each load queries ComicProvider.historyUri, keeps the source
 * cursor in mCursor and registers a ForceLoadContentObserver on it so that later changes force a
 * reload. deliverResult and onCanceled route into deliverData and notifyCancelled, which pair
 * mCursor with previousCursor so that a replaced cursor gets closed. onReset closes both cursors.
 * mData caches the last list so onStartLoading can hand it back without querying again.
 */
package com.baidu.searchbox.comic.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.baidu.searchbox.comic.db.ComicDao;
import com.baidu.searchbox.comic.db.ComicHistoryDb;
import com.baidu.searchbox.comic.db.ComicProvider;
import com.baidu.searchbox.comic.model.ComicItem;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class HistoryLoader extends AsyncTaskLoader<List<ComicItem>> {

    private Loader<List<ComicItem>>.ForceLoadContentObserver mObserver;
    private List<ComicItem> mData;
    private Cursor mCursor;
    /**
     * Cursor behind the most recently delivered list, while mCursor is the one from the latest
     * load, which may not have been delivered yet.
     */
    private Cursor previousCursor;

    @Override
    public void deliverResult(List<ComicItem> data) {
        deliverData(data);
    }

    @Override
    public List<ComicItem>loadInBackground() {
        return loadHistory();
    }

    @Override
    public void onCanceled(List<ComicItem> data) {
        notifyCancelled(data);
    }

    /**
     * Constructor of <code>HistoryLoader</code>.
     *
     * @param context The context instance.
     */
    public HistoryLoader(Context context) {
        super(context);
        mObserver = new Loader.ForceLoadContentObserver();
    }

    public List<ComicItem> loadHistory() {

        List<ComicItem> items = new ArrayList<ComicItem>();
        List<ComicItem> expiredItems = new ArrayList<ComicItem>();
        // The time is read once before the loop, so every row is compared against the same
        // instant.
        long now = System.currentTimeMillis();
        Cursor cursor = getContext().getContentResolver()
                .query(ComicProvider.historyUri, ComicHistoryDb.HISTORY_COLUMNS, null, null,
                        "last_read_time desc");
        mCursor = cursor;
        if(cursor != null) {

            cursor.registerContentObserver(mObserver);

            // A null or empty cursor leaves both lists empty, and the removal call below still
            // runs with no expired items.
            if(cursor.getCount() != 0) {
                try {
                    items = new ArrayList<ComicItem>();
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()) {
                        ComicItem item = ComicDao.cursorToHistoryComic(cursor);
                        // entries last read more than 30 days ago are expired
                        if(now - Long.parseLong(item.lastReadTime) > 2592000000L) {
                            expiredItems.add(item);
                        } else {
                            items.add(item);
                        }
                        cursor.moveToNext();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // Expired rows are deleted through ComicDao after the scan, so they leave storage as well
        // as the returned list.
        ComicDao.removeHistoryList(expiredItems);
        return items;
    }

    @Override
    protected void onStartLoading() {
        // A cached list is delivered again at once, and only when nothing is cached does a
        // background load start.
        if(mData != null) {
            deliverData(mData);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();

        if(mData != null) {
            mData = null;
        }
        releaseCursors();
    }

    private void releaseCursors() {
        Utility.closeSafely(mCursor);
        Utility.closeSafely(previousCursor);
        mCursor = null;
        previousCursor = null;
    }

    public void notifyCancelled(List<ComicItem> cursor) {
        super.onCanceled(cursor);
        // The cursor from the abandoned load is closed unless it also backs the delivered data,
        // and mCursor then falls back to the delivered cursor.
        if(mCursor != previousCursor) {
            Utility.closeSafely(mCursor);
        }
        mCursor = previousCursor;
    }

    public void deliverData(List<ComicItem> data) {
        // After a reset the incoming list is dropped and both cursors are closed, so mData ends up
        // null.
        if(isReset()) {
            if(data != null) {
                data = null;
            }
            releaseCursors();
        }
        mData = data;
        // The previous cursor is closed only when a different cursor that is still open replaced
        // it, so the cursor behind this delivery is never closed here.
        if((previousCursor != null) && (previousCursor != mCursor)
                && (!previousCursor.isClosed())) {
            previousCursor.close();
        }
        previousCursor = mCursor;
        // Results that arrive while the loader is stopped are kept in mData and passed on only
        // once it is started.
        if(isStarted()) {
            super.deliverResult(data);
        }
    }
}
