/*
 * Reads and writes the videoplayhistory SQLite table in SearchBox.db through one shared instance.
 * Reads run on the calling thread: queryCursorById and queryCursorNotLocal build raw queries, and
 * the record getters copy each row into a VideoPlayHistoryItemInfo, closing the cursor in finally.
 * Writes are wrapped in task objects and passed to executeTask, or, for a synchronous insert, to
 * runWithoutTransaction. The single-thread executor created in getInstance is passed to both the
 * base class and the open helper. getCreateTableSql and addNewColumns describe the table schema
 * and the columns later added to it.
 */
package com.baidu.searchbox.video.history;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.searchbox.database.DBControl;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoPlayHistoryDBControl extends DBControl {

    /**
     * Marked volatile so the double-checked getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile VideoPlayHistoryDBControl sInstance;

    /**
     * Column names of the table; name() of each constant is the SQL column name used in queries
     * and in the schema.
     */
    public enum VideoPlayHistoryTable {
        _id,
        videoid,
        title,
        url,
        sourcetype,
        playprogress,
        videocurlength,
        videototallength,
        endplaytime,
        vid,
        videotype,
        idx
        ;
        public static final String TABLE_NAME = "videoplayhistory";
    }

    /**
     * Protected; callers obtain the shared instance through getInstance.
     */
    protected VideoPlayHistoryDBControl(Context context, Executor writeThread,
            SQLiteOpenHelper openHelper) {
        super(context, writeThread, openHelper);
    }

    /**
     * The first call builds the instance under the class lock; later calls return it without
     * locking. The passed context is used only on that first call, and only its application
     * context is kept.
     */
    public static VideoPlayHistoryDBControl getInstance(Context context){
        if (sInstance == null) {
            synchronized (VideoPlayHistoryDBControl.class) {
                if (sInstance == null) {
                    // One single-thread executor is shared by the open helper and the base class.
                    ExecutorService exe = Executors.newSingleThreadExecutor(Executors
                            .defaultThreadFactory());
                    Context appContext = context.getApplicationContext();
                    DbOpenHelper helper = DbOpenHelper.getInstance(appContext, "SearchBox.db",
                            DB_VERSION, exe);
                    sInstance = new VideoPlayHistoryDBControl(appContext, exe, helper);
                }
            }
        }
        return sInstance;
    }

    /**
     * Looks the record up by itemInfo.getId() against the videoid column. No row, or a failed
     * query that yields a null cursor, leads to an insert: it runs at once on this thread when
     * isSync is true, otherwise it goes to executeTask. An existing row is updated through
     * updateRecord.
     */
    public void saveHistory(VideoPlayHistoryItemInfo itemInfo,boolean isSync) {
        Cursor cursor = queryCursorById(itemInfo.getId());
        try {
            if (cursor ==null || cursor.getCount() ==0) {//not found
                InsertVideoHistoryTask  insert = new InsertVideoHistoryTask(this,itemInfo);
                if(isSync){
                    runWithoutTransaction(insert);
                }else{
                    executeTask(insert);
                }
            }else{//found
                updateRecord(itemInfo);
            }
        } finally{
            // The cursor is used only for its count, and it is closed even if building or running
            // the task throws.
            Utility.closeSafely(cursor);
        }
    }
    /**
     * Returns the first row whose videoid equals id, or null when none matches or reading fails;
     * any exception is caught and only printed in debug builds.
     */
    public VideoPlayHistoryItemInfo getRecordById(String id){
        Cursor cursor = queryCursorById(id);
        VideoPlayHistoryItemInfo item = null;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                int columnIdIndex = cursor.getColumnIndex(VideoPlayHistoryTable.videoid.name());
                int columnPlayProgress = cursor
                        .getColumnIndex(VideoPlayHistoryTable.playprogress.name());
                int columnSourceType = cursor.getColumnIndex(VideoPlayHistoryTable.sourcetype
                        .name());
                // The endplaytime column is what fills the item's start play time, here and in
                // both list readers below.
                int columnPlayStartTime = cursor.getColumnIndex(VideoPlayHistoryTable.endplaytime
                        .name());
                int columnTitle = cursor.getColumnIndex(VideoPlayHistoryTable.title.name());
                int columnUrl = cursor.getColumnIndex(VideoPlayHistoryTable.url.name());
                int columnCurLength = cursor.getColumnIndex(VideoPlayHistoryTable.videocurlength
                        .name());
                int columnTotalLength = cursor.getColumnIndex(VideoPlayHistoryTable.videototallength
                        .name());
                int columnVid = cursor.getColumnIndex(VideoPlayHistoryTable.vid.name());
                int columnVideoType = cursor.getColumnIndex(VideoPlayHistoryTable.videotype.name());
                int columnIdx = cursor.getColumnIndex(VideoPlayHistoryTable.idx.name());
                // Only the first row is read, even when several rows share this videoid.
                cursor.moveToFirst();
                item = new VideoPlayHistoryItemInfo();
                item.setId(cursor.getString(columnIdIndex));
                item.setPlayProgress(cursor.getString(columnPlayProgress));
                item.setSourceType(cursor.getInt(columnSourceType));
                item.setStartPlayTime(cursor.getLong(columnPlayStartTime));
                item.setTitle(cursor.getString(columnTitle));
                item.setUrl(cursor.getString(columnUrl));
                item.setVideoCurLength(cursor.getString(columnCurLength));
                item.setVideoTotalLength(cursor.getString(columnTotalLength));
                item.setVid(cursor.getString(columnVid));
                item.setVideoType(cursor.getString(columnVideoType));
                item.setIdx(cursor.getString(columnIdx));
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            Utility.closeSafely(cursor);
        }
        return item;
    }

    /*
     * query all items whose url is not a local file
     */
    public ArrayList<VideoPlayHistoryItemInfo> getAllRecords() {
        // Rows are read into a fresh list; an exception partway through returns the rows copied so
        // far, and an empty or failed query returns an empty list, never null.
        ArrayList<VideoPlayHistoryItemInfo> records = new ArrayList<VideoPlayHistoryItemInfo>();
        VideoPlayHistoryItemInfo item = null;
        // Rows whose url starts with file or / are left out, and so are rows with a null url,
        // since NOT LIKE applied to NULL is not true.
        Cursor cursor = queryCursorNotLocal();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                int columnIdIndex = cursor.getColumnIndex(VideoPlayHistoryTable.videoid.name());
                int columnPlayProgress = cursor
                        .getColumnIndex(VideoPlayHistoryTable.playprogress.name());
                int columnSourceType = cursor.getColumnIndex(VideoPlayHistoryTable.sourcetype
                        .name());
                int columnPlayStartTime = cursor.getColumnIndex(VideoPlayHistoryTable.endplaytime
                        .name());
                int columnTitle = cursor.getColumnIndex(VideoPlayHistoryTable.title.name());
                int columnUrl = cursor.getColumnIndex(VideoPlayHistoryTable.url.name());
                int columnCurLength = cursor.getColumnIndex(VideoPlayHistoryTable.videocurlength
                        .name());
                int columnTotalLength = cursor.getColumnIndex(VideoPlayHistoryTable.videototallength
                        .name());
                int columnVid = cursor.getColumnIndex(VideoPlayHistoryTable.vid.name());
                int columnVideoType = cursor.getColumnIndex(VideoPlayHistoryTable.videotype.name());
                int columnIdx = cursor.getColumnIndex(VideoPlayHistoryTable.idx.name());
                // The do-while is safe here because the count check above guarantees there is a
                // first row.
                cursor.moveToFirst();
                do {
                    item = new VideoPlayHistoryItemInfo();
                    item.setId(cursor.getString(columnIdIndex));
                    item.setPlayProgress(cursor.getString(columnPlayProgress));
                    item.setSourceType(cursor.getInt(columnSourceType));
                    item.setStartPlayTime(cursor.getLong(columnPlayStartTime));
                    item.setTitle(cursor.getString(columnTitle));
                    item.setUrl(cursor.getString(columnUrl));
                    item.setVideoCurLength(cursor.getString(columnCurLength));
                    item.setVideoTotalLength(cursor.getString(columnTotalLength));
                    item.setVid(cursor.getString(columnVid));
                    item.setVideoType(cursor.getString(columnVideoType));
                    item.setIdx(cursor.getString(columnIdx));
                    records.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            Utility.closeSafely(cursor);
        }
        return records;
    }

    /*
     * query all items whose url is not a local file
     * And vid is not Empty.
     */
    public ArrayList<VideoPlayHistoryItemInfo> getAllRecordsWithVid() {
        ArrayList<VideoPlayHistoryItemInfo> records = new ArrayList<VideoPlayHistoryItemInfo>();
        VideoPlayHistoryItemInfo item = null;
        Cursor cursor = queryCursorNotLocal();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                int columnIdIndex = cursor.getColumnIndex(VideoPlayHistoryTable.videoid.name());
                int columnPlayProgress = cursor
                        .getColumnIndex(VideoPlayHistoryTable.playprogress.name());
                int columnSourceType = cursor.getColumnIndex(VideoPlayHistoryTable.sourcetype
                        .name());
                int columnPlayStartTime = cursor.getColumnIndex(VideoPlayHistoryTable.endplaytime
                        .name());
                int columnTitle = cursor.getColumnIndex(VideoPlayHistoryTable.title.name());
                int columnUrl = cursor.getColumnIndex(VideoPlayHistoryTable.url.name());
                int columnCurLength = cursor.getColumnIndex(VideoPlayHistoryTable.videocurlength
                        .name());
                int columnTotalLength = cursor.getColumnIndex(VideoPlayHistoryTable.videototallength
                        .name());
                int columnVid = cursor.getColumnIndex(VideoPlayHistoryTable.vid.name());
                int columnVideoType = cursor.getColumnIndex(VideoPlayHistoryTable.videotype.name());
                int columnIdx = cursor.getColumnIndex(VideoPlayHistoryTable.idx.name());
                cursor.moveToFirst();
                do {
                    item = new VideoPlayHistoryItemInfo();
                    item.setId(cursor.getString(columnIdIndex));
                    item.setPlayProgress(cursor.getString(columnPlayProgress));
                    item.setSourceType(cursor.getInt(columnSourceType));
                    item.setStartPlayTime(cursor.getLong(columnPlayStartTime));
                    item.setTitle(cursor.getString(columnTitle));
                    item.setUrl(cursor.getString(columnUrl));
                    item.setVideoCurLength(cursor.getString(columnCurLength));
                    item.setVideoTotalLength(cursor.getString(columnTotalLength));
                    item.setVid(cursor.getString(columnVid));
                    item.setVideoType(cursor.getString(columnVideoType));
                    item.setIdx(cursor.getString(columnIdx));
                    // Same copy as getAllRecords, but rows with a null or empty vid are dropped
                    // after being read.
                    if(!TextUtils.isEmpty(item.getVid())){
                        records.add(item);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            Utility.closeSafely(cursor);
        }
        return records;
    }

    /**
     * Binds id as a query parameter; String.valueOf turns a null id into the text "null", so a
     * null id matches only rows that store that text. Returns null if the query throws
     * SQLException.
     */
    private Cursor queryCursorById(String id) {
        Cursor cursor = null;
        try {
            cursor = mOpenHelper.getReadableDatabase().rawQuery("select * from "
                    + VideoPlayHistoryTable.TABLE_NAME + " where "
                    + VideoPlayHistoryTable.videoid.name() + " = ? ", new String[] {
                String.valueOf(id)
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    private Cursor queryCursorNotLocal() {
        Cursor cursor = null;
        try {
            // With the enum's text this reads: SELECT * FROM videoplayhistory WHERE url NOT LIKE
            // 'file%' AND url NOT LIKE '/%'.
            String s = "SELECT * FROM " + VideoPlayHistoryTable.TABLE_NAME + " WHERE "
                    + VideoPlayHistoryTable.url + " NOT LIKE " + "'" + "file" + "%' AND "
                    + VideoPlayHistoryTable.url + " NOT LIKE " + "'" + "/" + "%'";
            cursor = mOpenHelper.getReadableDatabase().rawQuery(s, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Unlike saveHistory, this does not first check that a row with the record's id exists.
     */
    public void updateRecord(VideoPlayHistoryItemInfo history) {
        UpdateVideoHistoryByIdTask task = new UpdateVideoHistoryByIdTask(this, history);
        executeTask(task);
    }
    /**
     * Entries with a null or empty title are ignored with no error; the others go to a task that
     * works by title, which is what the import task relies on.
     */
    public void insertRecord(VideoPlayHistoryItemInfo item) {
        if (!TextUtils.isEmpty(item.getTitle())) {
            UpdateVideoHistoryByTitleTask task = new UpdateVideoHistoryByTitleTask(this, item);
            executeTask(task);
        }
    }
    /**
     * The newest record of the video with this vid, or null when it was never played.
     */
    public VideoPlayHistoryItemInfo getHistoryById(String vid) {
        // Scans every non-local record that has a vid. A later record replaces the current pick
        // only when it is strictly newer, so among times 100, 300 and 300 the first 300 row is
        // returned.
        VideoPlayHistoryItemInfo newest = null;
        for (VideoPlayHistoryItemInfo item : getAllRecordsWithVid()) {
            if (TextUtils.equals(vid, item.getVid())
                    && (newest == null || item.getStartPlayTime() > newest.getStartPlayTime())) {
                newest = item;
            }
        }
        return newest;
    }

    public void deleteById(String id) {
        DeleteVideoHistoryByIdTask task = new DeleteVideoHistoryByIdTask(this, id);
        executeTask(task);
    }

    public void deleteByVid(String vid) {
        DeleteVideoHistoryByVidTask task = new DeleteVideoHistoryByVidTask(this, vid);
        executeTask(task);
    }

    public void clearAll() {
        ClearVideoHistoryTask task = new ClearVideoHistoryTask(this);
        executeTask(task);
    }

    /**
     * Produces CREATE TABLE videoplayhistory (_id INTEGER PRIMARY KEY, videoid TEXT, ... idx
     * TEXT); the last three columns are the ones addNewColumns adds to older tables.
     */
    public String getCreateTableSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(VideoPlayHistoryTable.TABLE_NAME).append(" (")
        .append(VideoPlayHistoryTable._id).append(" INTEGER PRIMARY KEY,")
        .append(VideoPlayHistoryTable.videoid).append(" TEXT,")
        .append(VideoPlayHistoryTable.playprogress).append(" TEXT,")
        .append(VideoPlayHistoryTable.sourcetype).append(" INTEGER,")
        .append(VideoPlayHistoryTable.endplaytime).append(" LONG,")
        .append(VideoPlayHistoryTable.title).append(" TEXT,")
        .append(VideoPlayHistoryTable.url).append(" TEXT,")
        .append(VideoPlayHistoryTable.videocurlength).append(" TEXT,")
        .append(VideoPlayHistoryTable.videototallength).append(" TEXT,")
        .append(VideoPlayHistoryTable.vid).append(" TEXT,")
        .append(VideoPlayHistoryTable.videotype).append(" TEXT,")
        .append(VideoPlayHistoryTable.idx).append(" TEXT")
        .append(");");
        return builder.toString();
    }

    /**
     * Upgrades an existing table by adding vid, videotype and idx as TEXT, then setting sourcetype
     * to -1 on every row. All four statements share one try, so if one fails, for instance because
     * its column already exists, the later ones are skipped and the error is only printed.
     */
    public void addNewColumns(SQLiteDatabase db) {
        try {
            //1. create new field
            db.execSQL(buildAddColumnSql(VideoPlayHistoryTable.vid.name(),
                    "TEXT"));
            db.execSQL(buildAddColumnSql(VideoPlayHistoryTable.videotype.name(),
                    "TEXT"));
            db.execSQL(buildAddColumnSql(VideoPlayHistoryTable.idx.name(),
                    "TEXT"));
            //2. reset source type
            db.execSQL(buildResetSourceTypeSql());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * For vid and TEXT this yields ALTER TABLE videoplayhistory ADD vid TEXT.
     */
    private String buildAddColumnSql(String columnName, String columnType) {
        StringBuffer builder = new StringBuffer();
        builder.append("ALTER")
                .append(" ")
                .append("TABLE")
                .append(" ")
                .append(VideoPlayHistoryTable.TABLE_NAME)
                .append(" ")
                .append("ADD")
                .append(" ")
                .append(columnName)
                .append(" ")
                .append(columnType);
        return builder.toString();
    }

    /**
     * Yields UPDATE videoplayhistory SET sourcetype = -1 with no WHERE clause, so every row is
     * changed.
     */
    private String buildResetSourceTypeSql() {
        StringBuffer builder = new StringBuffer();
        builder.append("UPDATE")
                .append(" ")
                .append(VideoPlayHistoryTable.TABLE_NAME)
                .append(" ")
                .append("SET")
                .append(" ")
                .append(VideoPlayHistoryTable.sourcetype.name())
                .append(" = -1 ");

        return builder.toString();
    }
}
