package com.baidu.searchbox.video.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.searchbox.database.DBControl;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The table of the user's favorite videos and series ("videoplayfavorite" in SearchBox.db): the
 * favorite screens, the video pages' favorite button and the favorite sync read and write it.
 * Writes run one at a time on the table's own thread; reads run on the caller's thread.
 */
public class VideoFavoriteDBControl extends DBControl {

    private static volatile VideoFavoriteDBControl sInstance;

    /** Constant names are the column names. */
    public enum VideoFavoriteTable {
        _id,
        videoid,
        title,
        url,
        sourcetype,
        playprogress,
        videocurlength,
        videototallength,
        endplaytime,
        videoActors,
        updateTimer,
        updateEpisodes,
        playerEpisodes,
        totalEpisodes,
        iconUrl,
        isUpdate,
        isfinish,
        favoriteType
        ;
        public static final String TABLE_NAME = "videoplayfavorite";
    }

    protected VideoFavoriteDBControl(Context context, Executor writeThread, SQLiteOpenHelper openHelper) {
        super(context, writeThread, openHelper);
    }

    public static VideoFavoriteDBControl getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VideoFavoriteDBControl.class) {
                if (sInstance == null) {
                    ExecutorService exe = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
                    Context appContext = context.getApplicationContext();
                    DbOpenHelper helper = DbOpenHelper.getInstance(appContext, "SearchBox.db", DB_VERSION, exe);
                    sInstance = new VideoFavoriteDBControl(appContext, exe, helper);
                }
            }
        }
        return sInstance;
    }

    /** The table as it is now. */
    public String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + VideoFavoriteTable.TABLE_NAME + " ("
                + VideoFavoriteTable._id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + VideoFavoriteTable.videoid + " TEXT,"
                + VideoFavoriteTable.title + " TEXT,"
                + VideoFavoriteTable.url + " TEXT,"
                + VideoFavoriteTable.sourcetype + " INTEGER,"
                + VideoFavoriteTable.playprogress + " TEXT,"
                + VideoFavoriteTable.videocurlength + " TEXT,"
                + VideoFavoriteTable.videototallength + " TEXT,"
                + VideoFavoriteTable.endplaytime + " LONG,"
                + VideoFavoriteTable.videoActors + " TEXT,"
                + VideoFavoriteTable.updateTimer + " LONG,"
                + VideoFavoriteTable.updateEpisodes + " INTEGER,"
                + VideoFavoriteTable.playerEpisodes + " INTEGER,"
                + VideoFavoriteTable.totalEpisodes + " INTEGER,"
                + VideoFavoriteTable.iconUrl + " TEXT,"
                + VideoFavoriteTable.isUpdate + " INTEGER DEFAULT 0,"
                + VideoFavoriteTable.isfinish + " INTEGER DEFAULT 0,"
                + VideoFavoriteTable.favoriteType + " INTEGER DEFAULT 0"
                + ");";
    }

    /** Adds the "finished" column to a table from an older version. */
    public String getAlterTableSql() {
        return "ALTER TABLE " + VideoFavoriteTable.TABLE_NAME + " ADD COLUMN "
                + VideoFavoriteTable.isfinish + " INTEGER DEFAULT 0;";
    }

    /** Adds the favorite type column to a table from an older version. */
    public String getUpgradeSql() {
        return "ALTER TABLE " + VideoFavoriteTable.TABLE_NAME + " ADD COLUMN "
                + VideoFavoriteTable.favoriteType + " INTEGER DEFAULT 0;";
    }

    /** The row values of an item. */
    ContentValues createContentValues(VideoFavoriteItem item) {
        ContentValues values = new ContentValues();
        values.put(VideoFavoriteTable.videoid.name(), item.getId());
        values.put(VideoFavoriteTable.title.name(), item.getTitle());
        values.put(VideoFavoriteTable.url.name(), item.getUrl());
        values.put(VideoFavoriteTable.sourcetype.name(), item.getSourceType());
        values.put(VideoFavoriteTable.playprogress.name(), item.getPlayProgress());
        values.put(VideoFavoriteTable.videocurlength.name(), item.getVideoCurLength());
        values.put(VideoFavoriteTable.videototallength.name(), item.getVideoTotalLength());
        values.put(VideoFavoriteTable.endplaytime.name(), item.getStartPlayTime());
        values.put(VideoFavoriteTable.videoActors.name(), item.getActors());
        values.put(VideoFavoriteTable.updateTimer.name(), item.getUpdateTime());
        values.put(VideoFavoriteTable.updateEpisodes.name(), item.getUpdateEpisodes());
        values.put(VideoFavoriteTable.playerEpisodes.name(), item.getPlayerEpisodes());
        values.put(VideoFavoriteTable.totalEpisodes.name(), item.getTotalEpisodes());
        values.put(VideoFavoriteTable.iconUrl.name(), item.getIconUrl());
        values.put(VideoFavoriteTable.isUpdate.name(), item.getIsUpdate());
        values.put(VideoFavoriteTable.isfinish.name(), item.getIsFinish());
        values.put(VideoFavoriteTable.favoriteType.name(), item.getFavoriteType());
        return values;
    }

    /** The ids as a quoted, comma-separated SQL list. */
    String joinVideoIds(String[] videoIds) {
        StringBuilder b = new StringBuilder();
        if (videoIds != null) {
            for (String id : videoIds) {
                if (b.length() > 0) {
                    b.append(',');
                }
                b.append(DatabaseUtils.sqlEscapeString(id != null ? id : ""));
            }
        }
        return b.toString();
    }

    /** Saves a new favorite; with isSync the row exists when this returns. */
    public void addFavorite(VideoFavoriteItem item, boolean isSync) {
        FavoriteInsertTask insert = new FavoriteInsertTask(this, item);
        if (isSync) {
            runWithoutTransaction(insert);
        } else {
            executeTask(insert);
        }
    }

    /** Saves the changed fields of a favorite, found by its video id. */
    public void updateFavorite(VideoFavoriteItem item) {
        executeTask(new FavoriteUpdateTask(this, item));
    }

    public void deleteFavorite(String videoId) {
        executeTask(new FavoriteDeleteTask(this, new String[] {videoId}));
    }

    /** Deletes the favorites and then calls back, for example to close the screen. */
    public void delete(FinishCallback callback, String[] videoIds) {
        executeTaskWithCallback(new FavoriteDeleteTask(this, videoIds), callback);
    }

    /** All favorites, newest first; the caller closes the cursor. Null when the query fails. */
    public Cursor queryFavoriteCursor() {
        try {
            return mOpenHelper.getReadableDatabase().query(VideoFavoriteTable.TABLE_NAME, null,
                    null, null, null, null, VideoFavoriteTable.updateTimer + " DESC");
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /** All favorites, newest first; an empty list when there are none. */
    public List<VideoFavoriteItem> getAllFavorites() {
        Cursor cursor = queryFavoriteCursor();
        try {
            List<VideoFavoriteItem> list = VideoFavoriteItem.fromCursor(cursor);
            return list != null ? list : new ArrayList<VideoFavoriteItem>();
        } finally {
            Utility.closeSafely(cursor);
        }
    }

    /** The favorite of the video, or null. */
    public VideoFavoriteItem queryFavorite(String videoId) {
        List<VideoFavoriteItem> list = queryFavorites(new String[] {videoId});
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    /** The favorites among the videos, or null when none is. */
    public List<VideoFavoriteItem> queryFavorites(String[] videoIds) {
        if (videoIds == null || videoIds.length == 0) {
            return null;
        }
        StringBuilder where = new StringBuilder(VideoFavoriteTable.videoid.name()).append(" IN (");
        String[] args = new String[videoIds.length];
        for (int i = 0; i < videoIds.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = videoIds[i] != null ? videoIds[i] : "";
        }
        where.append(')');
        Cursor cursor = null;
        try {
            cursor = mOpenHelper.getReadableDatabase().query(VideoFavoriteTable.TABLE_NAME, null,
                    where.toString(), args, null, null, VideoFavoriteTable.updateTimer + " DESC");
            return VideoFavoriteItem.fromCursor(cursor);
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            return null;
        } finally {
            Utility.closeSafely(cursor);
        }
    }
}
