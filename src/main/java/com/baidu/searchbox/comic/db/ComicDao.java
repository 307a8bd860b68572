/*
 * Reads and writes the comic_shelf and comic_history tables for ComicItem records. Single-item and
 * list writes are wrapped in SyncTransaction tasks and handed to ComicShelfDb or ComicHistoryDb,
 * some paired with a notifier whose onFinished calls notifyTableChanged. The synchronous paths
 * write on the calling thread and call notifyTableChanged themselves after a row changes.
 * toShelfValues, toHistoryValues and fillComicFromCursor are the one shared mapping between
 * ComicItem fields and column names, so a column added on one side must be added on the other. The
 * JSON entry points parse a request string, run one of these operations and answer with a status
 * code or JSON text.
 */
package com.baidu.searchbox.comic.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.comic.model.ChapterPage;
import com.baidu.searchbox.comic.model.ComicItem;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.sync.util.SyncLog;
import com.baidu.searchbox.util.Utility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ComicDao {

    /**
     * Log tag passed to SyncLog when a null item is rejected.
     */
    private static String TAG = ComicDao.class.getSimpleName();

    /**
     * Read once at class load; package-visible so the task classes gate printStackTrace on the
     * same flag.
     */
    static boolean DEBUG = SearchBoxConfig.isDebug();

    /**
     * 添加一个收藏记录
     *
     * @param data
     */
    public static void addToShelf(final ComicItem data) {
        if (data == null) {
            SyncLog.error(TAG, "data is nulll");
            return;
        }
        // An empty lastChapterId is filled with the current epoch milliseconds as a decimal
        // string; toShelfValues stores this field in create_time, so it serves as the row's
        // creation time.
        if (TextUtils.isEmpty(data.lastChapterId)) {
            data.lastChapterId = String.valueOf(System.currentTimeMillis());
        }
        // Forces need_new_tip to "1" in the row that gets written.
        data.mIsNew = true;
        ComicShelfDb shelfDb = ComicShelfDb.getDefault();
        // ShelfAddNotifier is handed over with the insert task and calls
        // notifyTableChanged("comic_shelf") in its onFinished.
        shelfDb.runTransaction(new ShelfInsertTask(data), new ShelfAddNotifier());
    }

    /**
     * 同步添加一个收藏记录
     *
     * @param data
     * @return
     */
    public static boolean addToShelfSync(final ComicItem data) {
        // Returns true only when the insert yields a row id; a null item, a negative id or an
        // SQLException all give false.
        if (data == null) {
            SyncLog.error(TAG, "data is nulll");
            return false;
        }
        if (TextUtils.isEmpty(data.lastChapterId)) {
            data.lastChapterId = String.valueOf(System.currentTimeMillis());
        }
        data.mIsNew = true;
        // 再次check一次最新的阅读记录
        String curChapter = queryReadChapterInfo(data.comicId);
        // An empty result from the history lookup, whether no row or a failed query, keeps the
        // item's own currentChapter.
        if (!TextUtils.isEmpty(curChapter)) {
            data.currentChapter = new ChapterPage(curChapter);
        }
        ComicShelfDb shelfDb = ComicShelfDb.getDefault();
        SQLiteDatabase db = shelfDb.getReadableDatabase();
        ContentValues values = toShelfValues(data);
        boolean success = true;
        try {
            // Written directly rather than through a transaction task with a notifier, so
            // observers are notified below by hand.
            long retInsert = db.insertOrThrow("comic_shelf", null, values);
            if (retInsert < 0) {
                success = false;
            } else {
                // 如果数据库更新成功，则通知ContentObserver。
                try {
                    notifyTableChanged("comic_shelf");
                } catch (SQLException e) {
                    // A failed notification is only logged; the insert still counts as a success.
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            success = false;
        }
        return success;
    }

    /**
     * 查询阅读记录
     *
     * @param comicId
     * @return
     */
    private static String queryReadChapterInfo(String comicId) {
        // Returns read_chapter_info of the first matching history row, or "" when there is no row
        // or the query throws; a NULL column comes back as null, which TextUtils.isEmpty in the
        // caller also treats as empty.
        ComicHistoryDb historyDb = ComicHistoryDb.getDefault();
        SQLiteDatabase db = historyDb.getReadableDatabase();
        Cursor cursor = null;
        String whereString = "select read_chapter_info from comic_history where comic_id = ?";
        String curChapter = "";
        try {
            cursor = db.rawQuery(whereString, new String[]{comicId});
            if (cursor.moveToNext()) {
                curChapter = cursor.getString(cursor.getColumnIndex("read_chapter_info"));
            }
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            // In finally so the cursor is handed back whether or not the query threw.
            Utility.closeSafely(cursor);
        }
        return curChapter;
    }

    /**
     * 添加收藏记录
     *
     * @param comics
     */
    public static void addShelfList(final List<ComicItem> comics) {
        // A null or empty list returns before any transaction is scheduled.
        if (comics == null) {
            return;
        }
        if (comics.size() == 0) {
            return;
        }
        ComicShelfDb shelfDb = ComicShelfDb.getDefault();
        // No notifier is passed here, unlike addToShelf.
        shelfDb.runTransaction(new ShelfListInsertTask(comics));
    }

    /**
     * 删除一个收藏记录
     *
     * @param id
     */
    public static boolean removeFromShelf(String id) {
        // Deletes synchronously; an id with no row gives count 0 and returns false without
        // notifying observers, and an SQLException also returns false.
        ComicShelfDb shelfDb = ComicShelfDb.getDefault();
        SQLiteDatabase db = shelfDb.getReadableDatabase();
        String where = "comic_id=?";
        boolean success = true;
        try {
            int count = db.delete("comic_shelf", where, new String[]{id});
            if (count != 0) {
                try {
                    notifyTableChanged("comic_shelf");
                } catch (SQLException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            } else {
                success = false;
            }
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            success = false;
        }
        return success;
    }

    /**
     * 删除阅读记录
     *
     * @param list
     */
    public static void removeHistoryList(final List<ComicItem> list) {
        // Only null is rejected; an empty list still submits a task whose loop does nothing and
        // reports false.
        if (list == null) {
            return;
        }
        ComicShelfDb shelfDb = ComicShelfDb.getDefault();
        // Submitted with postTransaction rather than runTransaction, and with no notifier.
        shelfDb.postTransaction(new HistoryListRemoveTask(list));
    }

    /**
     * 删除
     *
     * @param comics
     */
    public static void deleteShelfList(final List<ComicItem> comics) {
        // Deletion runs in ShelfListDeleteTask; ShelfDeleteNotifier is paired with it to signal
        // the shelf URI.
        ComicShelfDb shelfDb = ComicShelfDb.getDefault();
        shelfDb.runTransaction(new ShelfListDeleteTask(comics), new ShelfDeleteNotifier());
    }

    /**
     * 设置new标记
     *
     * @param needFlag
     * @param comicId
     */
    public static void setHistoryNewTip(boolean needFlag, String comicId) {
        // needFlag true writes 1 and false writes 0 into need_new_tip of the matching history row.
        ComicHistoryDb historyDb = ComicHistoryDb.getDefault();
        historyDb.runTransaction(new HistoryNewTipTask(needFlag, comicId));
    }

    /**
     * 设置已读的tip标记
     *
     * @param needFlag
     * @param comicId
     */
    public static void setShelfNewTip(boolean needFlag, String comicId) {
        // Same as setHistoryNewTip but for the comic_shelf row.
        ComicShelfDb shelfDb = ComicShelfDb.getDefault();
        shelfDb.runTransaction(new ShelfNewTipTask(needFlag, comicId));
    }

    /**
     * 更新收藏表与阅读记录
     *
     * @param id
     * @param cpValue
     * @param tableName
     */
    public static boolean updateChapterInfo(String id, String cpValue, String tableName) {
        String[] colNames = TextUtils.equals(tableName, "comic_shelf") ?
                new String[]{"read_chapter_info", "comic_id"} :
                new String[]{"read_chapter_info", "comic_id"};
        // tableName also chooses, inside executeUpdate, which database is written and which URI is
        // notified.
        return executeUpdate(id, cpValue, tableName, colNames);
    }

    private static boolean executeUpdate(String id, String cpValue, String tableName, String[] colNames) {
        // For tableName "comic_history" this builds "update comic_history set read_chapter_info=?
        // where comic_id=?"; only the value and id are bound, so tableName and colNames go into
        // the SQL text as given.
        String whereString = "update ";
        whereString += tableName;
        whereString += " set ";
        whereString += colNames[0] + "=?";
        whereString += " where ";
        whereString += colNames[1] + "=?";

        // Any name other than "comic_shelf" goes to the history database, matching the URI choice
        // in notifyTableChanged.
        SQLiteDatabase database = TextUtils.equals(tableName, "comic_shelf")
                ? ComicShelfDb.getDefault().getReadableDatabase()
                : ComicHistoryDb.getDefault().getReadableDatabase();
        boolean success = true;
        try {
            // Bind order cpValue then id matches the set placeholder before the where placeholder;
            // execSQL returns no row count, so an id with no row still returns true and still
            // notifies.
            database.execSQL(whereString, new Object[]{cpValue, id});
            // Inside the same try as the update, so an SQLException from it also turns the result
            // false.
            notifyTableChanged(tableName);
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            success = false;
        }
        return success;
    }

    /**
     * 添加到历史记录
     *
     * @param data
     */
    public static void addToHistory(final ComicItem data) {
        if (data == null) {
            SyncLog.error(TAG, "data is nulll");
            return;
        }
        // An empty lastReadTime defaults to the current epoch milliseconds as a string, stored in
        // last_read_time; unlike addToShelf, mIsNew is left as the caller set it.
        if (TextUtils.isEmpty(data.lastReadTime)) {
            data.lastReadTime = String.valueOf(System.currentTimeMillis());
        }
        ComicHistoryDb historyDb = ComicHistoryDb.getDefault();
        // HistoryAddNotifier is paired with the insert to signal the history URI.
        historyDb.runTransaction(new HistoryInsertTask(data), new HistoryAddNotifier());
    }

    /**
     * 添加历史记录
     *
     * @param comics
     */
    public static void addHistoryList(final List<ComicItem> comics) {
        // Null or empty lists return early; lastReadTime defaults for list items are filled inside
        // HistoryListInsertTask instead.
        if (comics == null) {
            return;
        }
        if (comics.size() == 0) {
            return;
        }
        ComicHistoryDb historyDb = ComicHistoryDb.getDefault();
        historyDb.runTransaction(new HistoryListInsertTask(comics));
    }

    /**
     * 删除历史记录
     *
     * @param comics
     */
    public static void deleteHistoryList(final List<ComicItem> comics) {
        // Deletion runs in HistoryListDeleteTask with HistoryDeleteNotifier paired to signal the
        // history URI.
        ComicHistoryDb historyDb = ComicHistoryDb.getDefault();
        historyDb.runTransaction(new HistoryListDeleteTask(comics), new HistoryDeleteNotifier());
    }

    /**
     * 收藏表是否存在该id
     *
     * @param id
     * @return
     */
    public static boolean existsInHistory(String id) {

        ComicHistoryDb historyDb = ComicHistoryDb.getDefault();
        String whereString = "select comic_id from comic_shelf where comic_id = ?";
        SQLiteDatabase db = historyDb.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(whereString, new String[]{id});
            // True as soon as one row matches; a query exception falls through to false.
            if (cursor.moveToNext()) {
                return true;
            }
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            Utility.closeSafely(cursor);
        }
        return false;
    }

    /**
     * shelf表获得
     *
     * @param id
     * @return
     */
    public static ComicItem getShelfComic(String id) {
        // Returns null only if rawQuery hands back a null cursor; when no row matches, or reading
        // a column throws, it returns a freshly constructed ComicItem, so getFavorJson checks
        // comicId before using the result.
        ComicItem result = null;
        String whereString = "select * from comic_shelf where comic_id = ?";
        SQLiteDatabase database = ComicShelfDb.getDefault().getReadableDatabase();
        // rawQuery sits outside the try, so an SQLException from the query itself reaches the
        // caller.
        Cursor cursor = database.rawQuery(whereString, new String[]{id});
        if (cursor != null) {
            result = new ComicItem();
            try {
                if (cursor.moveToNext()) {
                    result = ComicDao.cursorToShelfComic(cursor);
                }
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                Utility.closeSafely(cursor);
            }
        }
        return result;
    }

    /**
     * history表获得
     *
     * @param id
     * @return
     */
    public static ComicItem getHistoryComic(String id) {
        // Same shape as getShelfComic but maps the row with cursorToHistoryComic, so lastReadTime
        // rather than lastChapterId is filled.
        ComicItem result = null;
        String whereString = "select * from comic_history where comic_id = ?";
        SQLiteDatabase database = ComicShelfDb.getDefault().getReadableDatabase();
        Cursor cursor = database.rawQuery(whereString, new String[]{id});
        if (cursor != null) {
            result = new ComicItem();
            try {
                if (cursor.moveToNext()) {
                    result = ComicDao.cursorToHistoryComic(cursor);
                }
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                Utility.closeSafely(cursor);
            }
        }
        return result;
    }

    /**
     * 把cursor里的数据拷贝到对象上
     *
     * @param cursor
     * @return
     */
    public static ComicItem cursorToShelfComic(Cursor cursor) {
        // Expects the cursor already positioned on a comic_shelf row; create_time is read back
        // into lastChapterId, the inverse of toShelfValues.
        ComicItem data = new ComicItem();
        fillComicFromCursor(data, cursor);
        data.lastChapterId = cursor.getString(cursor.getColumnIndex("create_time"));
        return data;
    }

    /**
     * Expects a positioned comic_history row; last_read_time fills lastReadTime, mirroring
     * toHistoryValues.
     */
    public static ComicItem cursorToHistoryComic(Cursor cursor) {
        ComicItem data = new ComicItem();
        fillComicFromCursor(data, cursor);
        data.lastReadTime = cursor.getString(cursor.getColumnIndex("last_read_time"));
        return data;
    }

    /**
     * Reads the columns common to both tables by name, so every query feeding it must return all
     * of them (the callers use select *).
     */
    private static void fillComicFromCursor(ComicItem data, Cursor cursor) {
        data.comicId = cursor.getString(cursor.getColumnIndex("comic_id"));
        data.name = cursor.getString(cursor.getColumnIndex("comic_name"));
        data.lastTime = cursor.getString(cursor.getColumnIndex("last_time"));
        data.coverUrl = cursor.getString(cursor.getColumnIndex("cover_url"));
        // read_chapter_info holds the text written by ChapterPage.toJsonString and is passed back
        // to the ChapterPage string constructor.
        data.currentChapter = new ChapterPage(cursor.getString(cursor.getColumnIndex("read_chapter_info")));
        data.mStatus = cursor.getString(cursor.getColumnIndex("status"));
        data.author = cursor.getString(cursor.getColumnIndex("author"));
        data.updateChapter = cursor.getString(cursor.getColumnIndex("total_chapter_count"));
        String needNew = cursor.getString(cursor.getColumnIndex("need_new_tip"));
        // Only the exact string "1" means new; "0" or null give false.
        data.mIsNew = TextUtils.equals("1", needNew);
        String tagsString = cursor.getString(cursor.getColumnIndex("tags"));
        // Reverses the joinTags call used when the row was written.
        data.tags = ComicItem.splitTags(tagsString);
        data.saveContent = cursor.getString(cursor.getColumnIndex("save_content"));
    }


    /**
     * 把shelf对象里的属性，拷贝到values里
     *
     * @param data
     * @return
     */
    public static ContentValues toShelfValues(ComicItem data) {
        // Must stay in step with fillComicFromCursor and cursorToShelfComic; shelf rows carry
        // create_time but no last_read_time.
        ContentValues values = new ContentValues();
        values.put("comic_id", data.comicId);
        values.put("comic_name", data.name);
        values.put("cover_url", data.coverUrl);
        values.put("author", data.author);
        values.put("total_chapter_count", data.updateChapter);
        // A null currentChapter is stored as an empty string rather than SQL NULL.
        values.put("read_chapter_info", data.currentChapter == null ? "" : data.currentChapter.toJsonString());
        values.put("status", data.mStatus);
        values.put("create_time", data.lastChapterId);
        values.put("last_time", data.lastTime);
        // Stored as "1" or "0" text and read back by comparing with "1".
        values.put("need_new_tip", data.mIsNew ? "1" : "0");
        values.put("tags", data.joinTags(data.tags));
        values.put("save_content", data.saveContent);
        return values;
    }

    /**
     * 把history对象里的属性，拷贝到values里
     *
     * @param data
     * @return
     */
    public static ContentValues toHistoryValues(ComicItem data) {
        // Same mapping as toShelfValues except last_read_time takes the place of create_time.
        ContentValues values = new ContentValues();
        values.put("comic_id", data.comicId);
        values.put("comic_name", data.name);
        values.put("cover_url", data.coverUrl);
        values.put("author", data.author);
        values.put("total_chapter_count", data.updateChapter);
        // An empty string written here is what addToShelfSync's history lookup treats as no
        // reading position.
        values.put("read_chapter_info", data.currentChapter == null ? "" : data.currentChapter.toJsonString());
        values.put("status", data.mStatus);
        values.put("last_time", data.lastTime);
        values.put("need_new_tip", data.mIsNew ? "1" : "0");
        values.put("last_read_time", data.lastReadTime);
        values.put("tags", data.joinTags(data.tags));
        values.put("save_content", data.saveContent);
        return values;
    }

    static void notifyTableChanged(String tableName) {
        // Only the exact name "comic_shelf" maps to shelfUri; every other name notifies
        // historyUri.
        ContentResolver cr = AppRuntime.getAppContext().getContentResolver();
        if (TextUtils.equals(tableName, "comic_shelf")) {
            cr.notifyChange(ComicProvider.shelfUri, null);
        } else {
            cr.notifyChange(ComicProvider.historyUri, null);
        }
    }

    /**
     * [阅读器]添加收藏
     *
     * @param jsonStr
     * @return
     */
    public static String addShelfFromJson(String jsonStr) {
        // Returns "0" when the shelf insert succeeds, "1" when it fails, and "" when the JSON
        // cannot be parsed or yields an empty comicId.
        String callbackCode = "";
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            ComicItem data = new ComicItem();
            data.parseJson(jsonObj);
            if (!TextUtils.isEmpty(data.comicId)) {
                // Uses the synchronous insert so the returned code reflects the actual write.
                boolean isSuccess = addToShelfSync(data);
                callbackCode = isSuccess ? "0" : "1";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return callbackCode;
    }

    /**
     * [阅读器]删除收藏
     *
     * @param jsonStr
     * @return
     */
    public static String removeShelfFromJson(String jsonStr) {
        // optString gives "" for a missing id, which deletes nothing and yields "1"; only
        // unparsable JSON returns "".
        String callbackCode = "";
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            String comicId = jsonObj.optString("id");
            boolean isSuccess = removeFromShelf(comicId);
            callbackCode = isSuccess ? "0" : "1";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return callbackCode;
    }

    /**
     * [阅读器]获取收藏信息
     *
     * @param jsonStr
     * @return
     */
    public static String getFavorJson(String jsonStr) {
        // Returns null when the JSON cannot be parsed or no item with a non-empty comicId is
        // found; otherwise text shaped like {"params":{"isFavor":"1","chapter":{...}}}.
        String retJson = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            String comicId = jsonObj.optString("id");
            ComicItem data = null;
            // isFavor decides both which table is read and the flag in the reply.
            boolean isFavor = existsInHistory(comicId);
            if (isFavor) {
                data = getShelfComic(comicId);
            } else {
                data = getHistoryComic(comicId);
            }
            // The lookups return a blank item when nothing matches, so the comicId check is what
            // detects a miss.
            if (data != null && !TextUtils.isEmpty(data.comicId)) {
                retJson = buildFavorJsonObject(data, isFavor);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retJson;
    }

    private static String buildFavorJsonObject(ComicItem data, boolean isFavor) {
        // chapter is left out when currentChapter is null; on a JSONException the partly built
        // object is still returned, at least "{}".
        JSONObject ret = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            params.put("isFavor", isFavor ? "1" : "0");
            if (data.currentChapter != null) {
                JSONObject chapter = chapterToJson(data.currentChapter);
                params.put("chapter", chapter);
            }
            ret.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    private static JSONObject chapterToJson(ChapterPage chapter) {
        // Maps id, chapterId, index and curPic to the reply keys cid, cp_chapter_id, index and
        // cur_pic.
        JSONObject json = new JSONObject();
        try {
            json.put("cid", chapter.id);
            json.put("cp_chapter_id", chapter.chapterId);
            json.put("index", chapter.index);
            json.put("cur_pic", chapter.curPic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 验证收藏表中是否为空
     *
     * @return
     */
    public static boolean isShelfEmpty() {
        SQLiteDatabase db = ComicShelfDb.getDefault().getReadableDatabase();
        // Starts as true so a failed query or no result row reports empty; a count of 3 sets
        // false, a count of 0 leaves true.
        boolean isEmpty = true;
        Cursor cursor = null;
        try {
            String sql = "select count(*) from comic_shelf";
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                long number = cursor.getLong(0);
                if (number > 0) {
                    isEmpty = false;
                }
            }
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            Utility.closeSafely(cursor);
        }
        return isEmpty;
    }
}
