/*
 * Runs the favorites screen between its view and the favorites store. It loads top-level favorites
 * through a CursorLoader under loader id 1. The loaded cursor goes to the view, or the view is
 * told to show its empty state, and it clears the cursor on reset. User actions either write
 * through FavorDao and report the result with a toast, or start the edit, folder or browser
 * screens with the model as an extra. Pausing saves the "favorite" data and resuming syncs it
 * through SyncManager.
 */
package com.baidu.searchbox.bookmark.favor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.bookmark.BookmarkDirEditActivity;
import com.baidu.searchbox.bookmark.BookmarkDirectoryActiviy;
import com.baidu.searchbox.bookmark.BookmarkEditActivity;
import com.baidu.searchbox.browser.BrowserLauncher;
import com.baidu.searchbox.sync.SyncManager;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.db.FavorTable;
import com.baidu.searchbox.sync.business.favor.db.FavorUris;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.sync.core.SyncType;
import com.baidu.searchbox.util.Utility;

public class BookmarkPresenter implements LoaderManager.LoaderCallbacks {
    /**
     * Set once in the constructor; each callback checks it for null before use.
     */
    BookmarkContract.BookmarkView view;
    private LoaderManager loaderManager;
    /**
     * Volatile so a flag set through setBusy on one thread is seen by others; the presenter itself
     * never changes it.
     */
    private volatile boolean loading = false;

    /**
     * Column holding a row's parent folder; a top-level row has a null or empty value here, which
     * the loader query depends on.
     */
    public static final String PARENT_COLUMN = FavorTable.parent.name();
    /** Extra of BookmarkEditActivity: the folder that a new bookmark goes into. */
    public static final String EXTRA_DIR_NAME = "dir_name";
    private static final boolean DEBUG = AppRuntime.DEBUG;

    public BookmarkPresenter(BookmarkContract.BookmarkView view, LoaderManager manager) {
        this.view = view;
        // The view is bound before loaderManager is stored, so a view must not call loadData from
        // inside bindPresenter.
        this.view.bindPresenter(this);
        this.loaderManager = manager;
    }

    public void onPause() {
        SyncManager.getInstance().sync("favorite", SyncType.SAVE, null);
    }

    public void onResume() {
        SyncManager.getInstance().sync("favorite", SyncType.SYNC, null);
    }

    public boolean isBusy() {
        return loading;
    }

    public void setBusy(boolean value) {
        loading = value;
    }

    /**
     * Enables adding only for a non-null model that is not yet favored for this uid; a null model
     * disables it.
     */
    public void checkBookmarkState(FavorModel model, String uid) {

        if (view.getLeftButton() == null) {
            return;
        }

        if (model != null && !isFavored(model, uid)) {
            view.showAddEnabled();
        } else {
            view.showAddDisabled();
        }
    }

    /**
     * A null model or an empty url shows no toast. Otherwise the message follows a chain of
     * checks. A valid, new URL that saves gives bookmark_saved, and one that fails to save gives
     * bookmark_not_saved. A URL already favored for this uid gives bookmark_cannot_save_url, and a
     * string that is not a URL gives tip_bad_url.
     */
    public void addBookmark(FavorModel model, String uid) {

        if (model != null && !TextUtils.isEmpty(model.url)) {

            int msgId = R.string.bookmark_saved;

            if (Utility.isUrl(model.url)) {
                if (!isFavored(model, uid)) {
                    if (!FavorDao.addOrUpdateFavor(model)) {
                        msgId = R.string.bookmark_not_saved;
                    }
                } else {
                    msgId = R.string.bookmark_cannot_save_url;
                }
            } else {
                msgId = R.string.tip_bad_url;
            }

            view.showToast(msgId);
        }
    }

    public void loadData(String uid) {
        // Loader id 1 is shared with onViewCreated. initLoader reuses an existing loader, while
        // restartLoader discards it and queries again.
        loaderManager.initLoader(1, null, this);
    }

    /**
     * Forces a new query through onCreateLoader, which also reads the current account uid again.
     */
    public void onViewCreated() {
        if (loaderManager != null) {
            loaderManager.restartLoader(1, null, this);
        }
    }

    /**
     * A null model does nothing; the edit screen receives the model under "favorData".
     */
    public void editBookmark(FavorModel model, Context context) {
        if (model != null) {
            Intent intent = new Intent(context, BookmarkEditActivity.class);
            intent.putExtra("favorData", model);
            context.startActivity(intent);
        }
    }

    /**
     * The uid travels as the intent's action and the folder model as "dirData", the same layout
     * openDirectory uses.
     */
    public void editDirectory(FavorModel model, String uid, Context context) {
        if (model != null) {
            Intent intent = new Intent(context, BookmarkDirEditActivity.class);
            intent.setAction(uid);
            intent.putExtra("dirData", model);
            context.startActivity(intent);
        }
    }

    public void deleteBookmark(FavorModel model, String uid) {
        if (model != null) {
            // 文件夹与普通收藏分别处理
            if (TextUtils.equals(model.dataType, "2")) {
                FavorDao.saveFavorAsync(model);
            } else {
                FavorDao.syncFavorAsync(model, uid);
            }
        }
    }

    public void openDirectory(FavorModel model, String uid, Context context) {
        if (model != null) {
            Intent intent = new Intent(context, BookmarkDirectoryActiviy.class);
            intent.setAction(uid);
            intent.putExtra("dirData", model);
            context.startActivity(intent);
        }
    }

    public void openUrl(Context context, String link) {
        // The link is swapped for its redirect form only when the redirect feature is enabled and
        // the link counts as foreign.
        if (com.baidu.browser.BrowserUtils.isHfRedirectUrlEnabled()
                && Utility.isForeignUrl(link)) {
            link = Utility.getRedirectUrl(link);
        }
        BrowserLauncher.openUrl(context, link);
    }

    private boolean isFavored(FavorModel model, String uid) {
        // A null model counts as not favored without touching the store.
        return model != null ? FavorDao.isFavoredForUid(model.key, uid) : false;
    }

    // CursorLoader
    @Override
    public Loader onCreateLoader(int id, Bundle args) {

        // The uid is read when the loader is created, so only restartLoader picks up a different
        // account.
        String uid = AccountUidProvider.getUid(view.getHostContext());
        // Sorts by datatype descending, then newest createtime first, then title ascending as the
        // tie-breaker.
        String orderBy = FavorTable.datatype.name() + " desc, " + FavorTable.createtime.name() + " desc, " + FavorTable.title.name() + " asc";
        // Only top-level rows are queried, that is, rows whose parent is null or empty.
        String where = PARENT_COLUMN + " IS NULL OR " + PARENT_COLUMN + " = \"\"";
        String[] whereArgs = null;
        Uri uri = FavorUris.favorsUri(uid, true, "del", 0);

        CursorLoader loader = new CursorLoader(view.getHostContext(), uri, FavorDao.PROJECTION,
                where, whereArgs, orderBy);

        if (DEBUG) {
            Log.d("favorController", "URI:" + uri);
        }

        return loader;
    }

    /**
     * Only a non-null cursor with at least one row reaches the view; a null or empty result shows
     * the empty state instead.
     */
    public void onCursorLoaded(Loader loader, Cursor data) {
        if (view != null) {
            if (DEBUG) {
            }

            if (data != null && data.getCount() > 0) {
                view.onCursorLoaded(data);
            } else {
                view.showEmptyState();
            }
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw LoaderCallbacks type hands over an Object, which is cast to the Cursor that the
        // CursorLoader from onCreateLoader produces.
        onCursorLoaded(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (view != null) {
            // The view drops its cursor here so it stops using the data the loader is releasing.
            view.clearCursor();
        }
    }
}
