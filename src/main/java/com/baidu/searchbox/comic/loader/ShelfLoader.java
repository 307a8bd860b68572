/*
 * Loads the comic bookshelf on a background thread, newest entries first, from
 * ComicProvider.shelfUri. Each load stores its source cursor in mCursor and registers a
 * ForceLoadContentObserver on it, so a change notification forces a fresh load. Delivery and
 * cancellation go through deliverData and notifyCancelled, which keep mCursor and previousCursor
 * paired so that a replaced cursor is closed. onReset closes both cursors. mData caches the last
 * list for redelivery on start. Every row becomes an item and nothing is removed.
 */
package com.baidu.searchbox.comic.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.baidu.searchbox.comic.db.ComicDao;
import com.baidu.searchbox.comic.db.ComicProvider;
import com.baidu.searchbox.comic.db.ComicShelfDb;
import com.baidu.searchbox.comic.model.ComicItem;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class ShelfLoader extends AsyncTaskLoader<List<ComicItem>> {

    private Loader<List<ComicItem>>.ForceLoadContentObserver mObserver;
    private List<ComicItem> mData;
    private Cursor mCursor;
    private Cursor previousCursor;

    @Override
    public void deliverResult(List<ComicItem> data) {
        deliverData(data);
    }

    @Override
    public List<ComicItem>loadInBackground() {
        return loadShelf();
    }

    @Override
    public void onCanceled(List<ComicItem> data) {
        notifyCancelled(data);
    }

    /**
     * Constructor of <code>ShelfLoader</code>.
     *
     * @param context The context instance.
     */
    public ShelfLoader(Context context) {
        super(context);
        mObserver = new Loader.ForceLoadContentObserver();
    }

    public List<ComicItem> loadShelf() {

        List<ComicItem> items = new ArrayList<ComicItem>();
        Cursor cursor = getContext().getContentResolver()
                .query(ComicProvider.shelfUri, ComicShelfDb.SHELF_COLUMNS, null, null,
                        "create_time desc");
        mCursor = cursor;
        if(cursor != null) {

            cursor.registerContentObserver(mObserver);

            if(cursor.getCount() != 0) {
                items = new ArrayList<ComicItem>();
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    ComicItem item = ComicDao.cursorToShelfComic(cursor);
                    items.add(item);
                    cursor.moveToNext();
                }
            }
        }
        // A null cursor and a cursor with zero rows both give an empty list, never null.
        return items;
    }

    @Override
    protected void onStartLoading() {
        // A cached list is delivered again without a query, and a background load starts only when
        // nothing is cached.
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
        // The abandoned load's cursor is closed unless it is the one backing the delivered list,
        // and mCursor then reverts to that delivered cursor.
        if(mCursor != previousCursor) {
            Utility.closeSafely(mCursor);
        }
        mCursor = previousCursor;
    }

    public void deliverData(List<ComicItem> data) {
        // After a reset the list is discarded and both cursors are released, so mData becomes
        // null.
        if(isReset()) {
            if(data != null) {
                data = null;
            }
            releaseCursors();
        }
        mData = data;
        // The previous cursor is closed only when a different cursor that is still open has
        // replaced it.
        if((previousCursor != null) && (previousCursor != mCursor)
                && (!previousCursor.isClosed())) {
            previousCursor.close();
        }
        previousCursor = mCursor;
        // While the loader is stopped the list is stored but not handed to the framework.
        if(isStarted()) {
            super.deliverResult(data);
        }
    }
}
