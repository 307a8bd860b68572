/*
 * Stores downloaded videos and their episodes in two SQLite tables of SearchBox.db through a
 * process-wide singleton. Direct reads and inserts run on the calling thread and catch
 * SQLException, returning null or -1. Deletes and read-flag updates are wrapped in transaction
 * objects and handed to the inherited task executor. Episode rows link to videos by vid and to the
 * download manager by download_id. The CREATE TABLE builders and the enum constants must name the
 * same columns.
 */
package com.baidu.searchbox.video.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.searchbox.R;
import com.baidu.searchbox.database.DBControl;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.util.Utility;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoDownloadDBControl extends DBControl {

    /**
     * Columns of the per-video table. Constant names are used verbatim as SQL column names, so
     * renaming one changes the schema.
     */
    public static enum VideoDownloadTable {
        /**
         * DB ID
         */
        _id,
        /**
         * video ID
         */
        vid,
        /**
         * 是否已读
         */
        is_read,
        /**
         * video标题
         */
        title,
        /**
         * video类型
         */
        category,
        /**
         * 推荐id
         */
        recommend_id,
        /**
         * 海报图片
         */
        poster,
        ;

        public static final String TABLE_NAME = "videodownload";
    }

    /**
     * Columns of the per-episode table. download_id is the id used by SearchBoxDownloadManager,
     * and vid links back to the video table.
     */
    public static enum VideoEpisodeDownloadTable {
        /**
         * DB ID
         */
        _id,
        /**
         * 下载id
         */
        download_id,
        /**
         * 下载完成之后是否已读
         */
        is_read,
        /**
         * video ID
         */
        vid,
        /**
         * 下载item的进度
         */
        progress,
        /**
         * position has no description in the enum. It is created as an INTEGER column.
         */
        position,
        /**
         * episode 标题
         */
        episode_title,
        /**
         * episode 描述
         */
        description,
        /**
         * episode ID
         */
        episode_id,
        /**
         * episode no
         */
        episode_no,
        /**
         * 缩略图
         */
        img_url,
        /**
         * 清晰度
         */
        format,
        /**
         * 网站
         */
        site,
        ;

        public static final String TABLE_NAME = "videoepisodedownload";
    }

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile VideoDownloadDBControl instance;

    protected VideoDownloadDBControl(Context context, Executor executor, SQLiteOpenHelper helper) {
        super(context, executor, helper);
    }

    /**
     * Builds the singleton lazily. The application context is stored so the instance does not pin
     * an activity. A single-thread executor is shared with the open helper, so background database
     * work runs one task at a time. The lock is SearchBoxDownloadControl.class, not this class.
     */
    public static VideoDownloadDBControl getInstance(Context ctx) {
        if (instance == null) {
            synchronized (SearchBoxDownloadControl.class) {
                if (instance == null) {
                    ExecutorService executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
                    Context context = ctx.getApplicationContext();
                    DbOpenHelper dbOpenHelper = DbOpenHelper.getInstance(context, "SearchBox.db", DB_VERSION, executor);
                    instance = new VideoDownloadDBControl(context, executor, dbOpenHelper);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first row whose episode_id matches, or null when there is no match or the query
     * fails. The cursor is closed here before returning.
     */
    public VideoEpisodeDownload getEpisodeByEpisodeId(String episodeId) {
        Cursor cursor = null;
        VideoEpisodeDownload episode = null;
        try {
            cursor = mOpenHelper.getReadableDatabase().rawQuery("select * from " + VideoEpisodeDownloadTable.TABLE_NAME + " where " + VideoEpisodeDownloadTable.episode_id.name() + " = ?", new String[]{episodeId});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                episode = VideoEpisodeDownload.fromCursor(cursor);
            }
            Utility.closeSafely(cursor);
        }
        return episode;
    }

    /**
     * Same lookup as getEpisodeByEpisodeId, keyed on download_id. The id is bound as a string
     * parameter.
     */
    public VideoEpisodeDownload getEpisodeByDownloadId(long downloadId) {
        Cursor cursor = null;
        VideoEpisodeDownload episode = null;
        try {
            cursor = mOpenHelper.getReadableDatabase().rawQuery("select * from " + VideoEpisodeDownloadTable.TABLE_NAME + " where " + VideoEpisodeDownloadTable.download_id.name() + " = ?", new String[]{String.valueOf(downloadId)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                episode = VideoEpisodeDownload.fromCursor(cursor);
            }
            Utility.closeSafely(cursor);
        }
        return episode;
    }

    /**
     * The ids are appended as-is, unquoted, separated by ", ", for example {"a","b"} gives "a, b".
     * The returned cursor may be null and must be closed by the caller.
     */
    public Cursor queryVideosByVids(String[] vids) {
        int len = vids.length;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                b.append(", ");
            }
            b.append(vids[i]);
        }
        Cursor cursor = null;
        try {
            cursor = mOpenHelper.getReadableDatabase().rawQuery("select * from " + VideoDownloadTable.TABLE_NAME + " where " + VideoDownloadTable.vid.name() + "" + b.toString() + ")", null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * The numeric ids are joined with ", ", for example {3,7} gives "3, 7". The caller owns the
     * returned cursor and must close it. It is null if the query threw.
     */
    public Cursor queryEpisodesByDownloadIds(long[] downloadIds) {
        int len = downloadIds.length;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                b.append(", ");
            }
            b.append(downloadIds[i]);
        }
        Cursor cursor = null;
        try {
            cursor = mOpenHelper.getReadableDatabase().rawQuery("select * from " + VideoEpisodeDownloadTable.TABLE_NAME + " where " + VideoEpisodeDownloadTable.download_id.name() + "" + b.toString() + ")", null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Reads the first video row with this vid into a VideoDownloadInfo, or returns null. The
     * recommend_id column is copied into the extra field.
     */
    public VideoDownloadInfo getVideoByVid(String videoId) {
        Cursor cursor = null;
        VideoDownloadInfo video = null;
        try {
            cursor = mOpenHelper.getReadableDatabase().rawQuery("select * from " + VideoDownloadTable.TABLE_NAME + " where " + VideoDownloadTable.vid.name() + " = ?", new String[]{videoId});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                video = new VideoDownloadInfo();
                video.setId(cursor.getLong(cursor.getColumnIndex(VideoDownloadTable._id.name())));
                video.setVid(cursor.getString(cursor.getColumnIndex(VideoDownloadTable.vid.name())));
                video.setTitle(cursor.getString(cursor.getColumnIndex(VideoDownloadTable.title.name())));
                video.setCategory(cursor.getString(cursor.getColumnIndex(VideoDownloadTable.category.name())));
                video.setExtra(cursor.getString(cursor.getColumnIndex(VideoDownloadTable.recommend_id.name())));
                video.setPoster(cursor.getString(cursor.getColumnIndex(VideoDownloadTable.poster.name())));
            }
            Utility.closeSafely(cursor);
        }
        return video;
    }

    /**
     * Returns the new row id, which equals _id because that column is INTEGER PRIMARY KEY. It
     * returns -1 if SQLite rejects the insert or throws.
     */
    public long insertEpisode(ContentValues values) {
        long rowId = -1;
        try {
            rowId = mOpenHelper.getWritableDatabase().insert(VideoEpisodeDownloadTable.TABLE_NAME, null, values);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rowId;
    }

    public long insertVideo(VideoDownloadInfo video) {
        ContentValues values = video.toContentValues();
        // Empty values are not inserted at all, and -1 is returned as if the insert failed.
        if (values != null && values.size() > 0) {
            try {
                return mOpenHelper.getWritableDatabase().insert(VideoDownloadTable.TABLE_NAME, null, values);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * The filter names VideoDownloadTable.vid, but both enums name the column "vid", so it matches
     * the episode table's column. The caller must close the cursor.
     */
    public Cursor queryEpisodesByVid(String vid) {
        Cursor cursor = null;
        try {
            cursor = mOpenHelper.getReadableDatabase().query(
                    VideoEpisodeDownloadTable.TABLE_NAME,
                    null,
                    VideoDownloadTable.vid.name() + " = ?", new String[]{vid},
                    null, null, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public String getEpisodeTableSql() {
        StringBuilder sql = new StringBuilder();
        // Enum constants are concatenated through toString, which equals their names. description
        // comes after episode_no here, unlike the enum order, which is harmless because columns
        // are addressed by name.
        sql.append("CREATE TABLE " + VideoEpisodeDownloadTable.TABLE_NAME
                + " (" + VideoEpisodeDownloadTable._id + " INTEGER PRIMARY KEY,"
                + VideoEpisodeDownloadTable.download_id + " INTEGER,"
                + VideoEpisodeDownloadTable.is_read + " INTEGER,"
                + VideoEpisodeDownloadTable.vid + " TEXT,"
                + VideoEpisodeDownloadTable.progress + " INTEGER,"
                + VideoEpisodeDownloadTable.position + " INTEGER,"
                + VideoEpisodeDownloadTable.episode_title + " TEXT,"
                + VideoEpisodeDownloadTable.episode_id + " TEXT,"
                + VideoEpisodeDownloadTable.episode_no + " INTEGER,"
                + VideoEpisodeDownloadTable.description + " TEXT,"
                + VideoEpisodeDownloadTable.img_url + " TEXT,"
                + VideoEpisodeDownloadTable.format + " TEXT,"
                + VideoEpisodeDownloadTable.site + " TEXT" + ");");
        return sql.toString();
    }

    /**
     * Schema for the video table. It must list the same columns as VideoDownloadTable for
     * getVideoByVid's getColumnIndex calls to find them.
     */
    public String getVideoTableSql() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE " + VideoDownloadTable.TABLE_NAME
                + " (" + VideoDownloadTable._id + " INTEGER PRIMARY KEY,"
                + VideoDownloadTable.vid + " TEXT,"
                + VideoDownloadTable.is_read + " INTEGER,"
                + VideoDownloadTable.title + " TEXT,"
                + VideoDownloadTable.category + " TEXT,"
                + VideoDownloadTable.recommend_id + " TEXT,"
                + VideoDownloadTable.poster + " TEXT" + ");");
        return sql.toString();
    }

    /**
     * 清理视频数据库中不属于任何剧集的视频
     */
    public void removeOrphanVideos(SQLiteDatabase db, String... vids) {
        // A null or empty vids array does nothing.
        if (vids == null || vids.length <= 0) {
            return;
        }
        Set<String> dbVideos = new HashSet<String>();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    VideoEpisodeDownloadTable.TABLE_NAME, new String[]{VideoEpisodeDownloadTable.vid.name()},
                    VideoEpisodeDownloadTable.vid + "" + joinVids(vids) + ")",
                    null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    dbVideos.add(cursor.getString(0));
                }
            }
            // If any episode still references any of the given vids, the method returns and no
            // video row is deleted, even for vids with no episodes left.
            if (dbVideos.size() > 0) {
                return;
            }
            db.delete(VideoDownloadTable.TABLE_NAME, VideoDownloadTable.vid + "" + joinVids(vids) + ")", null);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return and a caught
            // SQLException.
            Utility.closeSafely(cursor);
        }
    }

    /**
     * The download manager removes the downloads first, deleting files when deleteFile is true.
     * The episode rows are then removed through a queued transaction, so they may outlive this
     * call briefly.
     */
    public void deleteDownloads(boolean deleteFile, long[] downloadIds, String... vids) {
        SearchBoxDownloadManager.getInstance(mContext).deleteDownload(deleteFile, downloadIds);
        deleteEpisodes(downloadIds, vids);
    }

    public void deleteEpisodes(long[] downloadIds, String... vids) {
        // No completion callback is passed, so the caller cannot tell when the rows are gone.
        executeTask(new DeleteEpisodesTransaction(this, downloadIds, vids));

    }

    /**
     * Joins with "," and no spaces, for example {3,7} gives "3,7". An empty array gives "".
     */
    public String joinIds(long... ids) {
        StringBuilder b = new StringBuilder();
        int len = ids.length;
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                b.append(",");
            }
            b.append(ids[i]);
        }
        return b.toString();
    }

    /**
     * Same as joinIds for strings. Values are not quoted or escaped.
     */
    public String joinVids(String... vids) {
        StringBuilder b = new StringBuilder();
        int len = vids.length;
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                b.append(",");
            }
            b.append(vids[i]);
        }
        return b.toString();
    }

    /**
     * Runs MarkEpisodeReadTransaction for this row id through deleteEpisodeAsync, with no
     * callback.
     */
    public void markPlayed(long id) {
        deleteEpisodeAsync(id, null);
    }

    public void deleteEpisodeAsync(long id, FinishCallback callback) {
        // The callback may be null, as markPlayed passes it.
        executeTaskWithCallback(new MarkEpisodeReadTransaction(this, id), callback);
    }

    /**
     * Fire-and-forget form of setEpisodeReadAsync. It runs MarkVideoReadTransaction for vid with
     * no callback.
     */
    public void setEpisodeRead(String vid, boolean isRead) {
        setEpisodeReadAsync(vid, isRead, null);
    }

    public void setEpisodeReadAsync(String vid, boolean isRead, FinishCallback callback) {
        executeTaskWithCallback(new MarkVideoReadTransaction(this, isRead, vid), callback);
    }

    /**
     * Resolves the episode by download id and then its video. It returns null when no episode has
     * that download id, while a missing video still allows the stored title.
     */
    public String getEpisodeTitle(Context ctx, long downloadId) {
        String name = null;
        VideoEpisodeDownload episode = getEpisodeByDownloadId(downloadId);
        if (episode != null) {
            VideoDownloadInfo video = getVideoByVid(episode.getVid());
            name = buildEpisodeTitle(ctx, episode, video);
        }
        return name;
    }

    /**
     * The stored episode title wins. If it is empty and the video is known, the title becomes the
     * video title, a space and the formatted episode-number string, for example "Show" and episode
     * 3. If the video is null, the empty or null title is returned unchanged.
     */
    public String buildEpisodeTitle(Context ctx, VideoEpisodeDownload episode, VideoDownloadInfo video) {
        String title = episode.getEpisodeTitle();
        if (video != null && TextUtils.isEmpty(title)) {
            title = video.getTitle() + " " + ctx.getString(R.string.downloaded_video_episode_no, episode.getEpisodeNo());
        }
        return title;
    }
}
