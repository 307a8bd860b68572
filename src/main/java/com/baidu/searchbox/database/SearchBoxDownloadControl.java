/*
 * Stores reading and download records for books in the "searchboxdownload" table of SearchBox.db,
 * with rows keyed by gid and download_id and sorted by their booktype value. The class is a lazily
 * built singleton. Reads go straight to the readable database and return cursors, and the caller
 * must close most of them; those from queryByGid and queryByDownloadId are kept in openCursors and
 * closed by release(). Writes either run on the caller's thread or are wrapped in transaction
 * objects and passed to the base class through executeTask, runInTransaction or
 * runWithoutTransaction. Where-clause builders emit one "?" per id, and toStringArray supplies the
 * matching arguments in the same order.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.downloads.manage.DownloadQueueManager;
import com.baidu.searchbox.downloads.manage.DownloadTaskManager;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.story.data.BaseBookInfo;
import com.baidu.searchbox.story.data.OnlineBookInfo;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Selections in this class test booktype against 0, 1 and 2. The pair markBooksOnline and
 * markBooksOffline moves a row's booktype into the negative range and back, so queries that
 * require a non-negative or listed booktype skip rows that have been shifted.
 */
public class SearchBoxDownloadControl extends DBControl {
    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully built instance once
     * another thread has published it.
     */
    private static volatile SearchBoxDownloadControl sInstance;
    /**
     * Holds the cursors from queryByGid and queryByDownloadId until release() closes and clears
     * them. Cursors from the other query methods are not added here and must be closed by their
     * callers.
     */
    private List<Cursor> openCursors = new ArrayList<>();
    public static final boolean DEBUG = SearchBoxApp.DEBUG;
    /**
     * Built on first use by getTaskManager and set back to null by release().
     */
    private DownloadTaskManager taskManager;
    private DownloadQueueManager queueManager;

    /**
     * Each constant's name() is used as a column name when SQL is built, so renaming a constant
     * changes the SQL this class emits.
     */
    public enum SearchBoxDownloadTable {
        _id,
        download_id,
        is_read,//是否已读
        gid,
        viewprogress,
        viewposition,
        booktype,
        contenttype,
        bookname,
        bookauthor,
        bookcoverurl,
        booknewchapter,//当前最新章节
        bookupdatetime,
        bookneednew,
        bookneednewtime,//响应时间与更新时间差
        bookcurrentchapter,
        bookreadtime,
        bookdownloadinfo,
        booksrc,
        attachment,
        lastcid,
        lastchapter,
        offlineurl,
        offlineurltime,
        bookfree,
        autobuy;
        public static final String TABLE_NAME = "searchboxdownload";
    }

    /**
     * Protected, so callers outside the package and subclasses get the shared object from
     * getInstance.
     */
    protected SearchBoxDownloadControl(final Context context, final Executor executor,
                                       final SQLiteOpenHelper openHelper) {
        super(context, executor, openHelper);
    }

    /**
     * Uses double-checked locking: only the first caller that finds sInstance null builds it, and
     * every later call returns the same object. The context of later calls is ignored. Only the
     * application context is kept, so an Activity passed in is not held by the singleton.
     */
    public static SearchBoxDownloadControl getInstance(final Context context) {
        if (sInstance == null) {
            synchronized (SearchBoxDownloadControl.class) {
                if (sInstance == null) {
                    // The same single-thread executor goes to both the open helper and the base
                    // class.
                    final ExecutorService executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
                    final Context appContext = context.getApplicationContext();
                    final DbOpenHelper openHelper = DbOpenHelper.getInstance(appContext, "SearchBox.db", DB_VERSION, executor);
                    sInstance = new SearchBoxDownloadControl(appContext, executor, openHelper);
                }
            }
        }

        return sInstance;
    }

    /**
     * Creates the task and passes it to TaskScheduler under the name "clear_novel_offline_data",
     * then returns without waiting for it.
     */
    public static void clearNovelOfflineData() {
        ClearNovelOfflineDataTask task = new ClearNovelOfflineDataTask();
        TaskScheduler.execute(task, "clear_novel_offline_data");
    }

    /**
     * Returns at once for a null or empty array, so the clause builder never produces an empty
     * "()" condition. Only rows whose booktype is 1 match the clause.
     */
    public void deleteByIds(final long... ids) {
        if (ids == null || ids.length == 0) {
            return;
        }

        // The clause has one placeholder per id, in array order, and toStringArray yields the
        // arguments in that same order, so the i-th "?" binds ids[i].
        final String whereClause = buildIdWhereClause(ids);
        final String[] whereArgs = toStringArray(ids);
        executeTask(new ResetViewProgressTransaction(this, whereClause, whereArgs));
    }

    /**
     * Hands the raw id array to the transaction, which builds its own selection from the ids.
     */
    public void markDeletedByIds(long... ids) {
        if (ids == null || ids.length == 0) {
            return;
        }

        executeTask(new CleanAndDeleteDownloadsTransaction(this, ids));
    }

    /**
     * Matches rows of the given download ids whose booktype is 0 or 1, and passes newType through
     * to the transaction unchanged.
     */
    public void updateTypeByIds(int newType, long... ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        final String whereClause = buildIdTypeWhereClause(ids);
        final String[] whereArgs = toStringArray(ids);
        executeTask(new MarkReadStatusTransaction(this, newType, whereClause, whereArgs));
    }

    /**
     * Builds one parenthesised term per id. For ids {5, 9} the loop yields "((download_id = ?  AND
     * booktype = 1)OR (download_id = ?  AND booktype = 1))", and the arguments are {"5", "9"}.
     * SQLite accepts ")OR" without a space because the parenthesis ends the token.
     */
    private static String buildIdWhereClause(long[] ids) {
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("(");
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                whereClause.append("OR ");
            }
            whereClause.append("(");
            whereClause.append(SearchBoxDownloadTable.download_id.name());
            whereClause.append(" = ? ");
            whereClause.append(" AND ");
            whereClause.append(SearchBoxDownloadTable.booktype.name());
            whereClause.append(" = 1");
            whereClause.append(")");
        }
        whereClause.append(")");
        if (DEBUG) {
            Log.i("SearchboxDownloadControl", "getWhereClauseForIds " + whereClause.toString());
        }

        return whereClause.toString();
    }

    /**
     * Same shape as buildIdWhereClause, but each term allows booktype 0 or 1. A single id gives
     * "((download_id = ?  AND (booktype = 0 OR booktype = 1)))".
     */
    private static String buildIdTypeWhereClause(long[] ids) {
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("(");
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                whereClause.append("OR ");
            }
            whereClause.append("(");
            whereClause.append(SearchBoxDownloadTable.download_id.name());
            whereClause.append(" = ? ");
            whereClause.append(" AND (");
            whereClause.append(SearchBoxDownloadTable.booktype.name());
            whereClause.append(" = 0");
            whereClause.append(" OR ");
            whereClause.append(SearchBoxDownloadTable.booktype.name());
            whereClause.append(" = 1");
            whereClause.append("))");
        }
        whereClause.append(")");
        if (DEBUG) {
            Log.i("SearchboxDownloadControl", "getWhereClauseForIds " + whereClause.toString());
        }

        return whereClause.toString();
    }

    /**
     * Package-private variant that has no booktype test. For ids {3, 4} it gives "((download_id =
     * ? )OR (download_id = ? ))".
     */
    static String buildIdWhereClauseSimple(long[] ids) {
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("(");
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                whereClause.append("OR ");
            }
            whereClause.append("(");
            whereClause.append(SearchBoxDownloadTable.download_id.name());
            whereClause.append(" = ? ");
            whereClause.append(")");
        }
        whereClause.append(")");
        if (DEBUG) {
            Log.i("SearchboxDownloadControl", "getWhereClauseForIds " + whereClause.toString());
        }

        return whereClause.toString();
    }

    /**
     * Gives one decimal string per value, in input order, as SQLite's selectionArgs needs. For
     * example {12, -1} becomes {"12", "-1"}.
     */
    static String[] toStringArray(long[] values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            strings[i] = Long.toString(values[i]);
        }

        return strings;
    }

    /**
     * Returns the download_id of the first row whose gid matches, whose download_id is
     * non-negative and whose booktype is 0 or 1. There is no ORDER BY, so when several rows match,
     * the one returned is whichever SQLite yields first. A missing row or an SQLException gives
     * -1.
     */
    public long getDownloadIdByGid(long gid){
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            cursor = db.query(SearchBoxDownloadTable.TABLE_NAME,
                    null,
                    SearchBoxDownloadTable.gid.name() + " = ?"
                            + " AND " + SearchBoxDownloadTable.download_id.name() + " >=0 "
                            + " AND (" + SearchBoxDownloadTable.booktype.name() + " = 1"
                            + " OR " + SearchBoxDownloadTable.booktype.name() + " = 0)",
                    new String[]{String.valueOf(gid)},
                    null, null, null);
            // moveToNext on a new cursor moves to the first row, so one row is read. The finally
            // block closes the cursor even on the early return.
            if (cursor != null && cursor.moveToNext()){
                long downloadId = cursor.getLong(cursor.getColumnIndex(SearchBoxDownloadTable.download_id.name()));
                if (DEBUG){
                    Log.d("SearchboxDownloadControl", "downloadid=" + downloadId + "  gid=" + gid);
                }
                return downloadId;

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Inserts on the caller's thread. SQLiteDatabase.insert returns the new row id, or -1 on
     * failure, so only a positive result reaches the gid and booktype check. Any exception is
     * printed and swallowed, so the caller cannot tell whether the insert took place.
     */
    public void insertDownload(ContentValues values) {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            long result = db.insert(SearchBoxDownloadTable.TABLE_NAME, null, values);
            if (result > 0) {
                Long gid = values.getAsLong(SearchBoxDownloadTable.gid.name());
                Integer bookType = values.getAsInteger(SearchBoxDownloadTable.booktype.name());
                if (gid != null && gid > 0 && bookType != null && bookType.intValue() > 0) {
                    String selection = SearchBoxDownloadTable.gid.name() + "=? and " + SearchBoxDownloadTable.booktype.name() + "=? ";
                    String[] selectionArgs = new String[]{String.valueOf(gid), String.valueOf(bookType)};
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects rows of the gid that have a non-negative download_id and a booktype of 0 or 1. The
     * transaction constructor takes progress before position, the reverse order of this method's
     * parameters.
     */
    public void updateByGidWithType(String viewposition, String viewprogress, String lastChapter, long gid, int bookType) {
        String selection = SearchBoxDownloadTable.download_id.name() + " >=0 "
                + " AND " + SearchBoxDownloadTable.gid.name() + "=? "
                + " AND (" + SearchBoxDownloadTable.booktype.name() + " = 1"
                + " OR " + SearchBoxDownloadTable.booktype.name() + " = 0)";
        String[] selectionArgs = new String[]{String.valueOf(gid)};
        executeTask(new UpdateOnlineTracedProgressTransaction(this, viewprogress, viewposition,
                lastChapter, selection, selectionArgs));
    }

    /**
     * Runs the update on the caller's thread. It sets bookneednew on every row with this gid,
     * whatever its booktype.
     */
    public void updateBookNeedNew(long gid, int needNew) {
        String selection = SearchBoxDownloadTable.gid.name() + "=? ";
        String[] selectionArgs = new String[]{String.valueOf(gid)};
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SearchBoxDownloadTable.bookneednew.name(), needNew);
        db.update(SearchBoxDownloadTable.TABLE_NAME, values, selection, selectionArgs);
    }

    /**
     * Writes the values into the matching rows on the caller's thread; the download manager keeps
     * a novel's segment status and auto-buy choice this way.
     */
    public void updateWhere(ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.update(SearchBoxDownloadTable.TABLE_NAME, values, selection, selectionArgs);
    }

    /**
     * Looks only at booktype 1 and 2 rows for the gid. With none, or when the query failed and
     * returned null, it inserts. On the Wi-Fi path it calls runWithoutTransaction directly, and
     * otherwise it goes through executeTask. An existing row is instead updated to type 1. The
     * cursor is closed in finally on both paths.
     */
    public void saveBook(OnlineBookInfo info, boolean isWifiDownload) {
        Cursor cursor = queryNovelByGid(info.getGid());
        try {
            if (cursor == null || cursor.getCount() == 0) {
                InsertBookTransaction task = new InsertBookTransaction(this, info);
                String selection = SearchBoxDownloadTable.gid.name() + "=? and " + SearchBoxDownloadTable.booktype.name() + "=? ";
                String[] selectionArgs = new String[]{String.valueOf(info.getGid()), String.valueOf(1)};
                if (isWifiDownload) {
                    runWithoutTransaction(task);
                } else {
                    executeTask(task);
                }
            } else {
                updateBookTypeByGid(info, 1);
            }
        } finally {
            Utility.closeSafely(cursor);
        }
    }

    /**
     * Any existing booktype 1 or 2 row for the gid stops the insert, and the finally block still
     * closes the cursor on that early return. A null cursor from a failed query is treated as
     * absent, so the insert goes ahead.
     */
    public void insertBookIfAbsent(OnlineBookInfo info) {
        Cursor cursor = queryNovelByGid(info.getGid());
        try {
            if (cursor != null && cursor.getCount() != 0) {
                return;
            }
            executeTask(new InsertOtherBookTransaction(this, info));
        } finally {
            Utility.closeSafely(cursor);
        }
    }

    /**
     * Deletes only rows of the gid whose booktype is 1 or 2. The resulting clause is "booktype in
     * (1,2) and gid =? ".
     */
    public void deleteBookByGid(final long gid) {
        final String bookType = buildBookTypeClause();
        final String whereClause = bookType + " and " + SearchBoxDownloadTable.gid.name() + " =? ";
        final String[] whereArgs = new String[]{String.valueOf(gid)};
        executeTask(new DeleteRowsTransaction(this, whereClause, whereArgs));
    }

    private String buildBookTypeClause() {
        return SearchBoxDownloadTable.booktype.name() + " in (1,2)";
    }

    /**
     * Limits the progress update to booktype 1 rows of the gid. As in updateByGidWithType,
     * progress is passed before position.
     */
    public void updateBookTypeOneByGid(String viewposition, String viewprogress, String lastChapter, long gid, int bookType) {
        String selection = SearchBoxDownloadTable.booktype.name() + " = 1 AND "
                + SearchBoxDownloadTable.gid.name() + "=? ";
        String[] selectionArgs = new String[]{String.valueOf(gid)};
        executeTask(new UpdateOnlineTracedProgressTransaction(this, viewprogress, viewposition,
                lastChapter, selection, selectionArgs));
    }

    /**
     * Same as updateBookTypeOneByGid, but limited to booktype 2 rows.
     */
    public void updateBookTypeTwoByGid(String viewposition, String viewprogress, String lastChapter, long gid) {
        String selection = SearchBoxDownloadTable.booktype.name() + " = 2 AND "
                + SearchBoxDownloadTable.gid.name() + "=? ";
        String[] selectionArgs = new String[]{String.valueOf(gid)};
        executeTask(new UpdateOnlineTracedProgressTransaction(this, viewprogress, viewposition,
                lastChapter, selection, selectionArgs));
    }

    /**
     * Deletes only the booktype 0 rows of the gid, leaving rows of other types for that book in
     * place.
     */
    public void deleteNovelByGid(final long gid) {
        final String whereClause = SearchBoxDownloadTable.gid.name() + " =? "
                + " AND " + SearchBoxDownloadTable.booktype.name() + " = 0";
        final String[] whereArgs = new String[]{String.valueOf(gid)};

        executeTask(new DeleteRowsTransaction(this, whereClause, whereArgs));
    }

    /**
     * Deletes every row whose gid is in the list, whatever its booktype, and returns early on a
     * null or empty array.
     */
    public void deleteByGids(final long... gids) {
        if (gids == null || gids.length == 0) {
            return;
        }

        final String whereClause = buildGidWhereClause(gids);
        final String[] whereArgs = toStringArray(gids);
        executeTask(new DeleteRowsTransaction(this, whereClause, whereArgs));
    }

    /** As deleteByGids, but on the caller's thread, so that a row inserted after it stays. */
    public void deleteByGidsNow(final long... gids) {
        if (gids == null || gids.length == 0) {
            return;
        }
        runInTransaction(new DeleteRowsTransaction(this, buildGidWhereClause(gids), toStringArray(gids)));
    }

    /**
     * Negative gid or download id values return without doing anything, so this method never
     * removes rows whose download_id is negative.
     */
    public void deleteByGidAndDownloadId(long gid, long downloadId) {
        if (gid < 0 || downloadId < 0) {
            return;
        }

        final String whereClause = SearchBoxDownloadTable.gid.name() + " = ? "
                + " AND " + SearchBoxDownloadTable.download_id.name() + " = ? ";
        final String[] whereArgs = new String[]{String.valueOf(gid), String.valueOf(downloadId)};
        executeTask(new DeleteRowsTransaction(this, whereClause, whereArgs));
    }

    /**
     * For gids {7, 8} this gives "((gid = ? )OR (gid = ? ))". The arguments come from
     * toStringArray in the same order.
     */
    private static String buildGidWhereClause(long[] gids) {
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("(");
        for (int i = 0; i < gids.length; i++) {
            if (i > 0) {
                whereClause.append("OR ");
            }
            whereClause.append("(");
            whereClause.append(SearchBoxDownloadTable.gid.name());
            whereClause.append(" = ? ");
            whereClause.append(")");
        }
        whereClause.append(")");
        if (DEBUG) {
            Log.i("SearchboxDownloadControl", "getWhereClauseForgIds " + whereClause.toString());
        }

        return whereClause.toString();
    }

    /**
     * Puts a column only when the source holds a real value: non-null strings, non-empty text for
     * the URL, download info, last chapter, position and free fields, positive times and gid,
     * needNew other than -1, and non-negative progress. When the result is used as an update,
     * fields left out keep their stored values. For example, readTime 0 leaves bookreadtime out.
     */
    ContentValues buildContentValues(BaseBookInfo info) {
        ContentValues update = new ContentValues();
        if (info.getAuthor() != null) {
            update.put(SearchBoxDownloadTable.bookauthor.name(), info.getAuthor());
        }
        if (info.getLatestChapter() != null) {
            update.put(SearchBoxDownloadTable.booknewchapter.name(), info.getLatestChapter());
        }
        if (info.getNovelName() != null) {
            update.put(SearchBoxDownloadTable.bookname.name(), info.getNovelName());
        }
        if (!TextUtils.isEmpty(info.getUrl())) {
            update.put(SearchBoxDownloadTable.bookcoverurl.name(), info.getUrl());
        }
        if (info.getReadTime() > 0) {
            update.put(SearchBoxDownloadTable.bookreadtime.name(), info.getReadTime());
        }
        if (info.getGid() > 0) {
            update.put(SearchBoxDownloadTable.gid.name(), info.getGid());
        }
        if (info.getNeedNew() != -1) {
            update.put(SearchBoxDownloadTable.bookneednew.name(), info.getNeedNew());
        }
        if (info.getUpdateTime() > 0) {
            update.put(SearchBoxDownloadTable.bookupdatetime.name(), info.getUpdateTime());
        }
        if (info.getLastCid() != null) {
            update.put(SearchBoxDownloadTable.lastcid.name(), info.getLastCid());
        }
        if (!TextUtils.isEmpty(info.getDownloadInfo())) {
            update.put(SearchBoxDownloadTable.bookdownloadinfo.name(), info.getDownloadInfo());
        }
        if (!TextUtils.isEmpty(info.getLastOfflineChapter())) {
            update.put(SearchBoxDownloadTable.lastchapter.name(), info.getLastOfflineChapter());
        }
        if (!TextUtils.isEmpty(info.getReadPosition())) {
            update.put(SearchBoxDownloadTable.viewposition.name(), info.getReadPosition());
        }
        // Read progress is boxed, so the null check must come first. A progress of 0 is still
        // written.
        if (info.getReadProgress() != null && info.getReadProgress() >= 0) {
            update.put(SearchBoxDownloadTable.viewprogress.name(), info.getReadProgress());
        }
        if(!TextUtils.isEmpty(info.getFree())){
            update.put(SearchBoxDownloadTable.bookfree.name(), info.getFree());
        }
        return update;
    }

    /**
     * Adds the book-only columns on top of buildContentValues. bookneednewtime is set only when
     * both times are positive. Math.abs makes the order irrelevant, so response 1500 and update
     * 1000 store 500, and so do the reverse values.
     */
    public ContentValues buildBookContentValues(OnlineBookInfo info) {
        ContentValues update = buildContentValues(info);
        if (info.getUpdateTime() > 0 && info.getResponseTime() > 0) {
            update.put(SearchBoxDownloadTable.bookneednewtime.name(), Math.abs(info.getResponseTime() - info.getUpdateTime()));
        }
        if (!TextUtils.isEmpty(info.getNovelSrc())) {
            update.put(SearchBoxDownloadTable.booksrc.name(), info.getNovelSrc());
        }
        // The extra info is stored in the autobuy column when it is non-null.
        if (info.getExtraInfo() != null) {
            update.put(SearchBoxDownloadTable.autobuy.name(), info.getExtraInfo());
        }
        return update;
    }

    /**
     * Matches every row of the gid, whatever its booktype, including rows that have been shifted
     * negative.
     */
    public void updateBookType(OnlineBookInfo info, int type) {
        String selection = SearchBoxDownloadTable.gid.name() + "=?";
        String[] selectionArgs = new String[]{String.valueOf(info.getGid())};
        executeTask(new UpdateBookMetaTransaction(this, info, type, selection, selectionArgs));
    }

    /**
     * Applies to every row of the gid, whatever its booktype.
     */
    public void updateByGid(long gid, String offlineUrl, long offlineUrlTime){
        String selection = SearchBoxDownloadTable.gid.name()+"=?";
        String[] selectionArgs = new String[]{String.valueOf(gid)};
        executeTask(new UpdateOfflineUrlTransaction(this, offlineUrl, offlineUrlTime, selection, selectionArgs));
    }

    /**
     * Matches booktype 0, 1 or 2, so rows shifted negative by markBooksOnline are not touched.
     */
    public void updateBookTypeNew(BaseBookInfo info, int type) {
        String selection = SearchBoxDownloadTable.gid.name() + "=? AND ("
                + SearchBoxDownloadTable.booktype.name() + " = 1"
                + " OR " + SearchBoxDownloadTable.booktype.name() + " = 2"
                + " OR " + SearchBoxDownloadTable.booktype.name() + " = 0)";
        String[] selectionArgs = new String[]{String.valueOf(info.getGid())};
        executeTask(new UpdateBookInfoTransaction(this, info, type, selection, selectionArgs));
    }

    /**
     * Matches only booktype 1 or 2. saveBook calls this with type 1 when the book already exists.
     */
    public void updateBookTypeByGid(OnlineBookInfo info, int type) {
        String selection = SearchBoxDownloadTable.gid.name() + "=? AND ("
                + SearchBoxDownloadTable.booktype.name() + " = 1"
                + " OR " + SearchBoxDownloadTable.booktype.name() + " = 2)";
        String[] selectionArgs = new String[]{String.valueOf(info.getGid())};
        executeTask(new UpdateBookTypeAndInfoTransaction(this, info, type, selection, selectionArgs));
    }

    /**
     * Passes type 1 to updateBookType, which matches all rows of the gid.
     */
    public void saveBookAsOnline(OnlineBookInfo info) {
        updateBookType(info, 1);
    }

    /**
     * Returns every row of the gid, whatever its booktype. The cursor is also added to openCursors
     * so release() can close it. The result is null if the query throws SQLException.
     */
    public Cursor queryByGid(long gid) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            cursor = db.query(SearchBoxDownloadTable.TABLE_NAME,
                    null,
                    SearchBoxDownloadTable.gid.name() + " = ?",
                    new String[]{String.valueOf(gid)},
                    null, null, null);
            openCursors.add(cursor);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns only booktype 1 or 2 rows, or null on SQLException. saveBook and insertBookIfAbsent
     * rely on this to tell whether a book row exists. Callers close the cursor.
     */
    public Cursor queryNovelByGid(long gid) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            String rawQuery = "select * from " + SearchBoxDownloadTable.TABLE_NAME + " where "
                    + SearchBoxDownloadTable.gid.name() + " = ? and "
                    + SearchBoxDownloadTable.booktype.name() + " in (1,2)";
            cursor = db.rawQuery(rawQuery, new String[]{String.valueOf(gid)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }


    /**
     * Matches booktype 0 rows, plus booktype 1 rows whose download_id is non-negative.
     */
    public Cursor queryNovelDownloads(long gid) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            String rawQuery = "select * from " + SearchBoxDownloadTable.TABLE_NAME + " where "
                    + SearchBoxDownloadTable.gid.name() + " = ? and ("
                    + SearchBoxDownloadTable.booktype.name() + " =0 or ("
                    + SearchBoxDownloadTable.booktype.name() + " = 1 and "
                    + SearchBoxDownloadTable.download_id.name() + " >= 0))";
            cursor = db.rawQuery(rawQuery, new String[]{String.valueOf(gid)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * The "booktype >=0" test excludes rows that markBooksOnline has shifted negative.
     */
    public Cursor queryBookByGid(long gid) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            String rawQuery = "select * from " + SearchBoxDownloadTable.TABLE_NAME
                    + " where " + SearchBoxDownloadTable.gid.name() + " = ? "
                    + "AND " + SearchBoxDownloadTable.booktype.name() + " >=0 ";
            cursor = db.rawQuery(rawQuery, new String[]{String.valueOf(gid)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns booktype 0 and 1 rows of the gid, and null on SQLException.
     */
    public Cursor queryBookTypesByGid(long gid) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            String rawQuery = "select * from " + SearchBoxDownloadTable.TABLE_NAME
                    + " where " + SearchBoxDownloadTable.booktype.name() + " in ( 0,1)"
                    + " AND " + SearchBoxDownloadTable.gid.name() + " = ?";
            cursor = db.rawQuery(rawQuery, new String[]{String.valueOf(gid)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Both the equality test and "download_id >=0" are applied, so a negative downloadId matches
     * nothing. The cursor is tracked in openCursors for release().
     */
    public Cursor queryByDownloadId(long downloadId) {
        Cursor cursor=null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            cursor = db.query(SearchBoxDownloadTable.TABLE_NAME,
                    null,
                    SearchBoxDownloadTable.download_id.name() + " = ?"
                            + " AND " + SearchBoxDownloadTable.download_id.name() + " >=0 "
                            + " AND (" + SearchBoxDownloadTable.booktype.name() + " = 1"
                            + " OR " + SearchBoxDownloadTable.booktype.name() + " = 0)",
                    new String[]{String.valueOf(downloadId)},
                    null, null, null);
            openCursors.add(cursor);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Runs the same query as queryByDownloadId but does not track the cursor, so the caller must
     * close it.
     */
    public Cursor queryDownloadById(long downloadId) {
        Cursor cursor=null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            cursor = db.query(SearchBoxDownloadTable.TABLE_NAME,
                    null,
                    SearchBoxDownloadTable.download_id.name() + " = ?"
                            + " AND " + SearchBoxDownloadTable.download_id.name() + " >=0 "
                            + " AND (" + SearchBoxDownloadTable.booktype.name() + " = 1"
                            + " OR " + SearchBoxDownloadTable.booktype.name() + " = 0)",
                    new String[]{String.valueOf(downloadId)},
                    null, null, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * The caller's selection is applied unchanged to this table. A null selection returns every
     * row.
     */
    public Cursor queryWithWhere(String selection, String[] selectionArgs){
        Cursor cursor=null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            cursor = db.query(SearchBoxDownloadTable.TABLE_NAME,
                    null,
                    selection,
                    selectionArgs,
                    null, null, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns all rows whose booktype is 1, with the value bound as the string "1".
     */
    public Cursor queryNovelsType1() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            String rawQuery = "select * from " + SearchBoxDownloadTable.TABLE_NAME + " where "
                    + SearchBoxDownloadTable.booktype.name() + " = ?";
            cursor = db.rawQuery(rawQuery, new String[]{String.valueOf(1)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns all rows whose booktype is 0.
     */
    public Cursor queryNovelsType0() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            String rawQuery = "select * from " + SearchBoxDownloadTable.TABLE_NAME + " where "
                    + SearchBoxDownloadTable.booktype.name() + " = ?";
            cursor = db.rawQuery(rawQuery, new String[]{String.valueOf(0)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Booktype 1 rows with a negative download_id.
     */
    public Cursor queryNegativeDownloadIdNovels() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            String rawQuery = "select * from " + SearchBoxDownloadTable.TABLE_NAME
                    + " where " + SearchBoxDownloadTable.booktype.name() + " = ?"
                    + " and " + SearchBoxDownloadTable.download_id.name() + " < 0";
            cursor = db.rawQuery(rawQuery, new String[]{String.valueOf(1)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Uses a strict "> 0", so a download_id of 0 is excluded here, unlike the ">= 0" tests
     * elsewhere.
     */
    public Cursor queryPositiveDownloadIdNovels() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            String rawQuery = "select * from " + SearchBoxDownloadTable.TABLE_NAME
                    + " where " + SearchBoxDownloadTable.booktype.name() + " = ?"
                    + " and " + SearchBoxDownloadTable.download_id.name() + " > 0";
            cursor = db.rawQuery(rawQuery, new String[]{String.valueOf(1)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Takes no arguments and returns booktype 0 and 1 rows with a positive gid, across all books.
     */
    public Cursor queryPositiveGidBooks() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            String rawQuery = "select * from " + SearchBoxDownloadTable.TABLE_NAME
                    + " where " + SearchBoxDownloadTable.booktype.name() + " in ( 0,1)"
                    + " AND " + SearchBoxDownloadTable.gid.name() + " > 0";
            cursor = db.rawQuery(rawQuery, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    // Shifts the non-negative booktype of the book's rows down by 100.
    public void markBooksOnline(Long gid) {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            StringBuffer sql = new StringBuffer();
            // The enum constants are appended through toString, which for an enum equals name().
            // Booktype 1 becomes -99 and 0 becomes -100. The ">= 0" guard means a second call does
            // not shift the rows again. A null gid is appended as "null", so no row matches.
            sql.append("UPDATE ").append(SearchBoxDownloadTable.TABLE_NAME).append(" SET ")
                    .append(SearchBoxDownloadTable.booktype).append(" = ")
                    .append(SearchBoxDownloadTable.booktype).append(" - ")
                    .append(100).append(" WHERE ").append(SearchBoxDownloadTable.booktype).append(" >= 0")
                    .append(" AND ").append(SearchBoxDownloadTable.gid).append(" = ").append(gid);
            // Runs on the caller's thread. An SQLException is printed and not passed on.
            db.execSQL(sql.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Shifts the negative booktype of the book's rows back up by 100.
    public void markBooksOffline(Long gid) {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            StringBuffer sql = new StringBuffer();
            // Reverses markBooksOnline: -99 returns to 1 and -100 returns to 0. The "< 0" guard
            // stops rows that were never shifted from being raised.
            sql.append("UPDATE ").append(SearchBoxDownloadTable.TABLE_NAME).append(" SET ")
                    .append(SearchBoxDownloadTable.booktype).append(" = ")
                    .append(SearchBoxDownloadTable.booktype).append(" + ")
                    .append(100).append(" WHERE ").append(SearchBoxDownloadTable.booktype).append(" < 0")
                    .append(" AND ").append(SearchBoxDownloadTable.gid).append(" = ").append(gid);
            db.execSQL(sql.toString());

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes only the gid to the transaction, which builds its own selection.
     */
    public void deleteDownloadByGid(long gid) {
        executeTask(new DeleteNegativeTypeByGidTransaction(this, gid));
    }

    /**
     * Lazily creates the manager with mContext from the base class. getQueueManager uses the same
     * class lock, so the two do not create their objects at the same time.
     */
    public DownloadTaskManager getTaskManager() {
        if (taskManager == null) {
            synchronized (SearchBoxDownloadManager.class) {
                if (taskManager == null) {
                    taskManager = new DownloadTaskManager(mContext);
                }
            }
        }
        return taskManager;
    }

    /**
     * Same lazy pattern as getTaskManager. release() sets the field back to null, so the next call
     * builds a new manager.
     */
    public DownloadQueueManager getQueueManager() {
        if (queueManager == null) {
            synchronized (SearchBoxDownloadManager.class) {
                if (queueManager == null) {
                    queueManager = new DownloadQueueManager(mContext);
                }
            }
        }
        return queueManager;
    }

    /**
     * Selects every row of the gid, whatever its booktype, for the transaction.
     */
    public void updateBookStateToOnLine(long gid) {
        String selection = SearchBoxDownloadTable.gid.name()+"=?";
        String[] selectionArgs = new String[]{String.valueOf(gid)};
        executeTask(new ResetDownloadStateTransaction(this, selection, selectionArgs));
    }

    /**
     * Does nothing when no instance exists. Only cursors in openCursors are closed; cursors handed
     * out by the untracked queries stay open.
     */
    public static void release() {
        if (sInstance != null) {
            for (int i = 0; i < sInstance.openCursors.size(); i++) {
                Utility.closeSafely(sInstance.openCursors.get(i));
            }
            sInstance.openCursors.clear();
            // Each manager is released before its field is cleared, so a later getter call builds
            // a fresh one.
            if (sInstance.taskManager != null) {
                sInstance.taskManager.release();
                sInstance.taskManager = null;
            }
            if (sInstance.queueManager != null) {
                sInstance.queueManager.release();
                sInstance.queueManager = null;
            }
            // Clearing the singleton makes the next getInstance build a new instance, with a new
            // executor and open helper lookup.
            sInstance = null;
        }
    }

    /**
     * Returns false only when a row with this download_id has is_read equal to 1. No such row, or
     * any exception, gives true. For example, a download whose only row has is_read 0 counts as
     * not read.
     */
    public boolean isNotReadById(long downloadID) {
        boolean result = true;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            String[] queryField = new String[]{SearchBoxDownloadTable.is_read.name()};
            String selection = SearchBoxDownloadTable.download_id.name() + " = ?"
                    + " AND " + SearchBoxDownloadTable.is_read.name() + " = ?";
            cursor = db.query(SearchBoxDownloadTable.TABLE_NAME, queryField, selection,
                    new String[]{String.valueOf(downloadID), String.valueOf(1)}, null, null, null);
            // The cursor is closed in finally whether the query succeeded or threw.
            if (cursor != null && cursor.getCount() != 0) {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Utility.closeSafely(cursor);
        }
        return result;
    }
}
