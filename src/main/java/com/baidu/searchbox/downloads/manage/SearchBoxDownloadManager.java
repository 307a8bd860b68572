package com.baidu.searchbox.downloads.manage;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.downloads.DownloadManager;
import com.baidu.searchbox.downloads.Downloads;
import com.baidu.searchbox.downloads.ext.DownloadFileUtils;
import com.baidu.searchbox.downloads.ui.AppSuccessActivity;
import com.baidu.searchbox.downloads.ui.DownloadItemInfo;
import com.baidu.searchbox.downloads.ui.VideoContinueActivity;
import com.baidu.searchbox.story.SegmentStatus;
import com.baidu.searchbox.story.data.BaseBookInfo;
import com.baidu.searchbox.story.data.OfflineUrlInfo;
import com.baidu.searchbox.story.data.OnlineBookInfo;
import com.baidu.searchbox.story.data.StoryItem;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's entry to its downloads: starting them (from the browser, videos, novels), pausing,
 * resuming, restarting and deleting them, the counts for the download badges, the completed
 * downloads by category for the download screens, and the prompts on an app download's end and
 * on exit while downloads run.
 */
public final class SearchBoxDownloadManager {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "SearchBoxDownloadManager";

    public static final String ACTION_BEGIN = "com.baidu.searchbox.download.BEGIN";

    private static final Pattern CONTENT_DISPOSITION_PATTERN =
            Pattern.compile("filename\\s*=\\s*\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);

    private static volatile SearchBoxDownloadManager sInstance;

    private final Context mContext;
    private final DownloadManager mDownloadManager;

    private SearchBoxDownloadManager(Context context) {
        mContext = context.getApplicationContext();
        mDownloadManager = new DownloadManager(mContext.getContentResolver(), mContext.getPackageName());
    }

    public static SearchBoxDownloadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SearchBoxDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new SearchBoxDownloadManager(context);
                }
            }
        }
        return sInstance;
    }

    /** Percent-encodes the characters of a URL path that are not allowed there; "/" stays. */
    public static String encodePath(String path) {
        if (path == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String segment : path.split("/", -1)) {
            if (sb.length() > 0 || path.startsWith("/")) {
                sb.append('/');
            }
            sb.append(Uri.encode(Uri.decode(segment)));
        }
        return path.startsWith("/") ? sb.substring(1) : sb.toString();
    }

    /** The file name that a Content-Disposition header names, or null. */
    static String fileNameFromDisposition(String contentDisposition) {
        if (TextUtils.isEmpty(contentDisposition)) {
            return null;
        }
        Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(contentDisposition);
        return m.find() ? new File(m.group(1).trim()).getName() : null;
    }

    /**
     * Queues a download from the browser and tells the download tips that it began. path, when
     * given, is the directory to save into; the file is named by the Content-Disposition header or
     * else by the address. Returns the download's id, or -1.
     */
    public long doDownload(String url, String userAgent, String path, String contentDisposition,
            String mimeType, long contentLength) {
        ContentValues values = new ContentValues();
        String name = fileNameFromDisposition(contentDisposition);
        if (!TextUtils.isEmpty(path)) {
            if (TextUtils.isEmpty(name)) {
                name = Uri.parse(url).getLastPathSegment();
                name = name == null ? null : new File(name).getName();
            }
            if (!TextUtils.isEmpty(name)) {
                values.put(Downloads.COLUMN_DATA, new File(path, name).getAbsolutePath());
            }
        }
        values.put(Downloads.COLUMN_FILE_NAME_HINT, name);
        values.put(Downloads.COLUMN_TOTAL_BYTES, contentLength);
        long id = enqueue(values, url, null, userAgent, null, mimeType);
        if (id != -1) {
            sendBeginMsg();
        }
        return id;
    }

    /**
     * Queues a download with the caller's own columns (title, description, visibility, a "hint"
     * that may be a file:// path) besides the address and its request headers. Values with a
     * "gid" are a novel's (NovelDownloadManager): its offline row of the shelf, keyed by the
     * download, is added. Returns the download's id, or -1.
     */
    public long doDownload(ContentValues values, String url, String referer, String userAgent,
            String cookies, String mimeType, int flags) {
        ContentValues row = new ContentValues();
        copy(values, row);
        long id = enqueue(row, url, referer, userAgent, cookies, mimeType);
        Long gid = values == null ? null : values.getAsLong("gid");
        if (id != -1 && gid != null) {
            // A shelf novel (booktype 1) with a download is offline; its name is the one that
            // DownloadStoryReceiver put in the novel's Content-Disposition, its attachment the
            // segment status that NovelDownloadManager put in "extra_info".
            ContentValues novel = new ContentValues();
            novel.put("gid", gid);
            novel.put("download_id", id);
            novel.put("booktype", 1);
            novel.put("bookname", fileNameFromDisposition(values.getAsString("key_content_disposition")));
            novel.put("attachment", values.getAsString("extra_info"));
            SearchBoxDownloadControl.getInstance(mContext).insertDownload(novel);
        }
        return id;
    }

    /** Queues a download whose columns (with its "uri") were prepared by the browser. */
    public long beginDownload(ContentValues params) {
        ContentValues row = new ContentValues();
        copy(params, row);
        String url = row.getAsString(Downloads.COLUMN_URI);
        row.remove(Downloads.COLUMN_URI);
        long id = enqueue(row, url, row.getAsString(Downloads.COLUMN_REFERER),
                row.getAsString(Downloads.COLUMN_USER_AGENT), row.getAsString(Downloads.COLUMN_COOKIE_DATA),
                row.getAsString(Downloads.COLUMN_MIME_TYPE));
        if (id != -1) {
            sendBeginMsg();
        }
        return id;
    }

    /**
     * Copies the values that are columns of the download store; a "file://" hint becomes the path,
     * and "http_header_<name>" values become the request's other headers.
     */
    private static void copy(ContentValues from, ContentValues to) {
        if (from == null) {
            return;
        }
        StringBuilder headers = new StringBuilder();
        for (String key : from.keySet()) {
            if (key.startsWith("http_header_")) {
                headers.append(key.substring("http_header_".length())).append(": ")
                        .append(from.getAsString(key)).append('\n');
            }
        }
        if (headers.length() > 0) {
            to.put(Downloads.COLUMN_HEADERS, headers.toString());
        }
        String[] columns = {Downloads.COLUMN_URI, Downloads.COLUMN_FILE_NAME_HINT, Downloads.COLUMN_TITLE,
                Downloads.COLUMN_DESCRIPTION, Downloads.COLUMN_MIME_TYPE, Downloads.COLUMN_USER_AGENT,
                Downloads.COLUMN_REFERER, Downloads.COLUMN_COOKIE_DATA, Downloads.COLUMN_TOTAL_BYTES};
        for (String column : columns) {
            if (from.containsKey(column)) {
                to.put(column, from.getAsString(column));
            }
        }
        if (from.containsKey(Downloads.COLUMN_VISIBLE)) {
            Boolean visible = from.getAsBoolean(Downloads.COLUMN_VISIBLE);
            to.put(Downloads.COLUMN_VISIBLE, visible == null || visible ? 1 : 0);
        }
        String hint = to.getAsString(Downloads.COLUMN_FILE_NAME_HINT);
        if (hint != null && hint.startsWith("file://")) {
            String path = Uri.parse(hint).getPath();
            to.put(Downloads.COLUMN_DATA, path);
            to.put(Downloads.COLUMN_FILE_NAME_HINT, new File(path).getName());
        }
    }

    private long enqueue(ContentValues values, String url, String referer, String userAgent,
            String cookies, String mimeType) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        values.put(Downloads.COLUMN_URI, url);
        putIfNotEmpty(values, Downloads.COLUMN_REFERER, referer);
        putIfNotEmpty(values, Downloads.COLUMN_USER_AGENT, userAgent);
        putIfNotEmpty(values, Downloads.COLUMN_COOKIE_DATA, cookies);
        putIfNotEmpty(values, Downloads.COLUMN_MIME_TYPE, mimeType);
        Uri uri = mContext.getContentResolver().insert(Downloads.Content.CONTENT_URI, values);
        if (DEBUG) {
            Log.d(TAG, "enqueue " + url + " -> " + uri);
        }
        return uri == null ? -1 : ContentUris.parseId(uri);
    }

    private static void putIfNotEmpty(ContentValues values, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            values.put(key, value);
        }
    }

    /** Tells the download tips that a download began. */
    public void sendBeginMsg() {
        Intent intent = new Intent(ACTION_BEGIN);
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    public void pauseDownload(long... ids) {
        mDownloadManager.pauseDownload(ids);
    }

    public void resumeDownload(long... ids) {
        mDownloadManager.resumeDownload(ids);
    }

    /** Downloads the file again from its start. */
    public void restartDownload(long id) {
        mDownloadManager.restartDownloadsWithForce(mContext, new long[]{id});
    }

    /** Resumes every paused video download (video MIME types). */
    public void resumeDownloadingVideos() {
        Cursor cursor = mDownloadManager.query(new DownloadManager.DownloadQuery()
                .setStatusFilter(DownloadManager.STATUS_PAUSED)
                .appendSelection(" AND mimetype LIKE 'video/%'"));
        long[] ids = ids(cursor);
        if (ids.length > 0) {
            mDownloadManager.resumeDownload(ids);
        }
    }

    private static long[] ids(Cursor cursor) {
        if (cursor == null) {
            return new long[0];
        }
        try {
            long[] ids = new long[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                ids[i++] = cursor.getLong(cursor.getColumnIndex(Downloads.COLUMN_ID));
            }
            return ids;
        } finally {
            cursor.close();
        }
    }

    /**
     * Removes the downloads, with their files when deleteFile is true, and their entries in the
     * download bookkeeping.
     */
    public void deleteDownload(boolean deleteFile, long... ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        if (!deleteFile) {
            forgetFiles(ids);
        }
        mDownloadManager.remove(ids);
        SearchBoxDownloadControl.getInstance(mContext).markDeletedByIds(ids);
    }

    /** Removes one download, and its file when deleteFile is true, leaving the bookkeeping. */
    public void deleteDownloadOnly(boolean deleteFile, Long id) {
        if (id == null) {
            return;
        }
        if (!deleteFile) {
            forgetFiles(new long[]{id});
        }
        mDownloadManager.remove(id);
    }

    /** Clears the downloads' paths, so that removing them leaves their files in place. */
    private void forgetFiles(long[] ids) {
        ContentValues values = new ContentValues();
        values.putNull(Downloads.COLUMN_DATA);
        for (long id : ids) {
            mContext.getContentResolver().update(
                    ContentUris.withAppendedId(Downloads.Content.CONTENT_URI, id), values,
                    Downloads.COLUMN_STATUS + " >= 200 AND " + Downloads.COLUMN_STATUS + " < 300", null);
        }
    }

    /** Removes a novel's download, its file when deleteFile is true, and its bookkeeping. */
    public void delAllDownloadInfoByGid(boolean deleteFile, long gid) {
        SearchBoxDownloadControl control = SearchBoxDownloadControl.getInstance(mContext);
        long downloadId = control.getDownloadIdByGid(gid);
        if (downloadId >= 0) {
            if (!deleteFile) {
                forgetFiles(new long[]{downloadId});
            }
            mDownloadManager.remove(downloadId);
        }
        control.deleteByGidsNow(gid);
    }

    /** Opens the prompt that asks whether the video download may go on over mobile data. */
    public void jumpVideoContinueActivity(long downloadId, boolean beginMsgSent) {
        Intent intent = new Intent(mContext, VideoContinueActivity.class);
        intent.putExtra(VideoContinueActivity.EXTRA_DOWNLOAD_ID, downloadId);
        intent.putExtra(VideoContinueActivity.EXTRA_BEGIN_MSG_SENT, beginMsgSent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Opens the "download finished, open it?" prompt for a finished app download, with its file
     * name, MIME type and title; nothing happens for an unknown id.
     */
    public void appSuccessHint(Long downloadId, Context context, Intent intent) {
        if (downloadId == null || downloadId < 0) {
            return;
        }
        Cursor cursor = mContext.getContentResolver().query(
                ContentUris.withAppendedId(Downloads.Content.CONTENT_URI, downloadId),
                new String[]{Downloads.COLUMN_DATA, Downloads.COLUMN_MIME_TYPE, Downloads.COLUMN_TITLE,
                        Downloads.COLUMN_STATUS}, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (!cursor.moveToFirst() || !Downloads.isStatusSuccess(cursor.getInt(3))) {
                return;
            }
            String path = cursor.getString(0);
            String mimeType = cursor.getString(1);
            if (TextUtils.isEmpty(mimeType) && path != null) {
                mimeType = DownloadFileUtils.guessMimeTypeFromExtension(DownloadFileUtils.getFileSuffix(path));
            }
            String title = cursor.getString(2);
            Intent hint = new Intent(context, AppSuccessActivity.class);
            hint.putExtra("download_filename", path);
            hint.putExtra("download_mimetype", mimeType);
            hint.putExtra("download_columntitle", TextUtils.isEmpty(title) && path != null ? new File(path).getName() : title);
            hint.putExtra("download_id", downloadId.longValue());
            hint.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(hint);
        } finally {
            cursor.close();
        }
    }

    /**
     * Asked on exit: while downloads are unfinished it asks the user whether to leave anyway,
     * closing the app on yes, and returns true; with none it returns false and the caller exits.
     */
    public boolean exitAppWithDownloadTask(final Context context) {
        if (getUnfinishedDownloadCount() == 0 || !(context instanceof Activity)) {
            return false;
        }
        new AlertDialogView.AlertDialogBuilder(context).setTitle(R.string.exit_searchbox)
                .setMessage(R.string.download_exit_with_tasks)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finish();
                        Utility.closeApplication(context);
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show(true);
        return true;
    }

    /** Downloads that are neither finished nor removed. */
    public int getUnfinishedDownloadCount() {
        return count(Downloads.COLUMN_DELETED + " = 0 AND " + Downloads.COLUMN_STATUS + " < 200");
    }

    /** Successful downloads that are shown in the download screens. */
    public int getTotalDownloadedCount() {
        return count(Downloads.COLUMN_DELETED + " = 0 AND " + Downloads.COLUMN_STATUS + " >= 200 AND "
                + Downloads.COLUMN_STATUS + " < 300");
    }

    /** Successful downloads that were not opened yet: the count of the download badge. */
    public int getNewTotalCount() {
        int count = 0;
        for (DownloadItemInfo info : queryAllCategoryInfo()) {
            if (info.paused) {
                count++;
            }
        }
        return count;
    }

    private int count(String selection) {
        Cursor cursor = mContext.getContentResolver().query(Downloads.Content.CONTENT_URI,
                new String[]{Downloads.COLUMN_ID}, selection, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Every successful download, newest first, as the completed-downloads screen counts them:
     * currentSize holds the download's category and paused whether it is still unread.
     */
    public ArrayList<DownloadItemInfo> queryAllCategoryInfo() {
        ArrayList<DownloadItemInfo> result = new ArrayList<DownloadItemInfo>();
        for (DownloadItemInfo info : queryCompleted(null)) {
            info.currentSize = Long.parseLong(info.category);
            result.add(info);
        }
        return result;
    }

    /** The successful downloads of one category (see DownloadFileUtils), newest first. */
    public ArrayList<DownloadItemInfo> queryByCategory(int category) {
        return queryCompleted(category);
    }

    /** The successful download of that id if it is of that category, else null. */
    public DownloadItemInfo queryCategoryInfoByDownloadID(long downloadId, int category) {
        for (DownloadItemInfo info : queryCompleted(category)) {
            if (info.downloadId == downloadId) {
                return info;
            }
        }
        return null;
    }

    private ArrayList<DownloadItemInfo> queryCompleted(Integer category) {
        ArrayList<DownloadItemInfo> result = new ArrayList<DownloadItemInfo>();
        Cursor cursor = mContext.getContentResolver().query(Downloads.Content.CONTENT_URI, null,
                Downloads.COLUMN_DELETED + " = 0 AND " + Downloads.COLUMN_VISIBLE + " = 1 AND "
                        + Downloads.COLUMN_STATUS + " >= 200 AND " + Downloads.COLUMN_STATUS + " < 300",
                null, Downloads.COLUMN_LAST_MODIFICATION + " DESC");
        if (cursor == null) {
            return result;
        }
        SearchBoxDownloadControl control = SearchBoxDownloadControl.getInstance(mContext);
        try {
            while (cursor.moveToNext()) {
                DownloadItemInfo info = new DownloadItemInfo();
                info.downloadId = cursor.getLong(cursor.getColumnIndex(Downloads.COLUMN_ID));
                info.mId = info.downloadId;
                // The lists open, play and delete url as the file's local path, and open it with
                // filePath as its type.
                info.url = cursor.getString(cursor.getColumnIndex(Downloads.COLUMN_DATA));
                info.totalSize = cursor.getLong(cursor.getColumnIndex(Downloads.COLUMN_TOTAL_BYTES));
                info.createTime = cursor.getLong(cursor.getColumnIndex(Downloads.COLUMN_LAST_MODIFICATION));
                info.mFileName = info.url == null ? null : new File(info.url).getName();
                String mimeType = cursor.getString(cursor.getColumnIndex(Downloads.COLUMN_MIME_TYPE));
                info.filePath = mimeType;
                int fileCategory = DownloadFileUtils.getCategory(DownloadFileUtils.getFileSuffix(info.mFileName), mimeType);
                if (category != null && category != fileCategory) {
                    continue;
                }
                info.category = String.valueOf(fileCategory);
                info.currentSize = info.totalSize;
                info.progress = 100f;
                info.paused = !control.isNotReadById(info.downloadId);
                result.add(info);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /* ---------------------------------------------------------------------------------------
     * Novels. Each novel of the shelf is a row of the searchboxdownload table (see
     * SearchBoxDownloadControl): booktype 0 is a novel downloaded as a file, 1 a shelf novel read
     * online, 2 an online novel kept outside the shelf; a novel with a download has a
     * download_id >= 0, and its attachment holds the offline download's segment status.
     * ------------------------------------------------------------------------------------- */

    private static final String T = SearchBoxDownloadControl.SearchBoxDownloadTable.TABLE_NAME;

    /**
     * Rows with a download: every novel file, and shelf novels with an offline copy. A download's
     * own row (download_id only, see DownloadThread) has no gid and is no novel.
     */
    private static final String OFFLINE_SELECTION = "download_id >= 0 AND booktype IN (0, 1) AND gid IS NOT NULL";

    /** Every novel with a download, newest read first. */
    public ArrayList<StoryItem> queryAllOfflineNovel() {
        return readStoryItems(OFFLINE_SELECTION, null);
    }

    /** The novels downloaded as files (booktype 0). */
    public ArrayList<StoryItem> queryOfflineNovel() {
        return readStoryItems("download_id >= 0 AND booktype = 0", null);
    }

    /**
     * The novel's download, else its row without one (as the shelf's Cancel leaves the book, whose
     * last cid the shelf then trims the catalog after), or an empty item when it has neither.
     */
    public StoryItem queryOfflineNovelByGid(long gid) {
        String[] args = new String[]{String.valueOf(gid)};
        ArrayList<StoryItem> items = readStoryItems(OFFLINE_SELECTION + " AND gid = ?", args);
        if (items.isEmpty()) {
            items = readStoryItems("booktype >= 0 AND gid = ?", args);
        }
        return items.isEmpty() ? new StoryItem() : items.get(0);
    }

    /** Every online novel, in the shelf or not (booktype 1 and 2); a download's own row has no gid. */
    public ArrayList<OnlineBookInfo> queryOnlineNovel() {
        return readOnlineBooks("booktype IN (1, 2) AND gid IS NOT NULL", null);
    }

    /** The shelf novels read online only, without an offline copy. */
    public ArrayList<OnlineBookInfo> queryNormalOnlineNovel() {
        return readOnlineBooks("booktype = 1 AND download_id < 0", null);
    }

    /** The shelf novels that also have an offline copy. */
    public ArrayList<OnlineBookInfo> queryOfflinedNovel() {
        return readOnlineBooks("booktype = 1 AND download_id >= 0 AND gid IS NOT NULL", null);
    }

    /** The online rows of the novel. */
    public ArrayList<OnlineBookInfo> queryBookInfosByGid(long gid) {
        return readOnlineBooks("booktype IN (1, 2) AND gid = ?", new String[]{String.valueOf(gid)});
    }

    /** The novel's online row, or null. */
    public OnlineBookInfo queryOnlineNovelByGid(long gid) {
        ArrayList<OnlineBookInfo> books = queryBookInfosByGid(gid);
        return books.isEmpty() ? null : books.get(0);
    }

    /** Same as queryOnlineNovelByGid: the reader's and the novel pages' name for it. */
    public OnlineBookInfo getOnlineBookInfo(long gid) {
        return queryOnlineNovelByGid(gid);
    }

    /** The novel's row of any kind that is in use (booktype >= 0), or null. */
    public BaseBookInfo queryBookInfoByGid(long gid) {
        ArrayList<OnlineBookInfo> books = readOnlineBooks("booktype >= 0 AND gid = ?", new String[]{String.valueOf(gid)});
        return books.isEmpty() ? null : books.get(0);
    }

    /**
     * The novel as the shelf opens it: its download when it has one of that id (readType is the
     * shelf item's read kind and does not change the choice), else its online row.
     */
    public BaseBookInfo queryFactBookInfoByGid(long gid, long downloadId, int readType) {
        if (downloadId >= 0) {
            ArrayList<StoryItem> items = readStoryItems(OFFLINE_SELECTION + " AND gid = ? AND download_id = ?",
                    new String[]{String.valueOf(gid), String.valueOf(downloadId)});
            if (!items.isEmpty()) {
                return items.get(0);
            }
        }
        return queryOnlineNovelByGid(gid);
    }

    /**
     * The address that the novel's offline package is fetched from and when it was last checked
     * (0 when never); never null.
     */
    public OfflineUrlInfo queryOfflineinfoByGid(long gid) {
        OfflineUrlInfo info = new OfflineUrlInfo();
        Cursor c = SearchBoxDownloadControl.getInstance(mContext).queryWithWhere("gid = ? AND booktype >= 0",
                new String[]{String.valueOf(gid)});
        if (c == null) {
            return info;
        }
        try {
            if (c.moveToFirst()) {
                info.setUrl(c.getString(c.getColumnIndex("offlineurl")));
                info.setTime(c.getLong(c.getColumnIndex("offlineurltime")));
            }
        } finally {
            c.close();
        }
        return info;
    }

    /** Whether the novel's download is waiting or running. */
    public boolean isDownloadingNovel(long gid) {
        StoryItem item = queryOfflineNovelByGid(gid);
        return item != null && item.getStatus() > 0 && item.getStatus() < Downloads.STATUS_PAUSED_BY_APP;
    }

    /** Marks the novel's rows as read online again (see SearchBoxDownloadControl). */
    public void updateBookStateToOnLine(long gid) {
        SearchBoxDownloadControl.getInstance(mContext).updateBookStateToOnLine(gid);
    }

    /** The path of the download's file, or null; the id comes as text from the reader's data. */
    public String queryNovelPathByDownloadID(String downloadId) {
        try {
            return downloadPath(Long.parseLong(downloadId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The segment status (SegmentStatus JSON) of the novel that owns the download, or null. */
    public String queryExtraInfoByDownloadID(String downloadId) {
        return queryColumn("attachment", "download_id = ?", new String[]{downloadId});
    }

    /** The segment status (SegmentStatus JSON) of the novel's download, or null. */
    public String queryExtraInfoByGid(long gid) {
        return queryColumn("attachment", OFFLINE_SELECTION + " AND gid = ?", new String[]{String.valueOf(gid)});
    }

    /** Records the offline download's segment status, stamped with the current time. */
    public void setSegmentStatus(long downloadId, int status) {
        ContentValues values = new ContentValues();
        values.put("attachment", new SegmentStatus(status, System.currentTimeMillis()).encodeToJson());
        SearchBoxDownloadControl.getInstance(mContext).updateWhere(values, "download_id = ?",
                new String[]{String.valueOf(downloadId)});
    }

    /** The signed-in user's stored auto-buy choice for the novel ("1" or "0"), or null when never chosen. */
    public String getLoginUserAutoBuyStatus(long gid) {
        return queryColumn("autobuy", "gid = ? AND booktype >= 0", new String[]{String.valueOf(gid)});
    }

    /** Stores the signed-in user's auto-buy choice ("1" or "0") on the novel's rows. */
    public void saveOrUpdateAutoBuyStatus(long gid, String status) {
        ContentValues values = new ContentValues();
        values.put("autobuy", status);
        SearchBoxDownloadControl.getInstance(mContext).updateWhere(values, "gid = ?",
                new String[]{String.valueOf(gid)});
    }

    private String downloadPath(long downloadId) {
        Cursor cursor = mContext.getContentResolver().query(
                ContentUris.withAppendedId(Downloads.Content.CONTENT_URI, downloadId),
                new String[]{Downloads.COLUMN_DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private String queryColumn(String column, String selection, String[] args) {
        Cursor cursor = SearchBoxDownloadControl.getInstance(mContext).queryWithWhere(selection, args);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column)) : null;
        } finally {
            cursor.close();
        }
    }

    /** Reads the book columns that every novel row has. */
    private static void readBook(Cursor c, BaseBookInfo info) {
        info.setGid(c.getLong(c.getColumnIndex("gid")));
        info.setDownloadId(c.getLong(c.getColumnIndex("download_id")));
        info.setType(c.getInt(c.getColumnIndex("booktype")));
        info.setNovelName(c.getString(c.getColumnIndex("bookname")));
        info.setAuthor(c.getString(c.getColumnIndex("bookauthor")));
        info.setUrl(c.getString(c.getColumnIndex("bookcoverurl")));
        info.setLatestChapter(c.getString(c.getColumnIndex("booknewchapter")));
        info.setUpdateTime(c.getLong(c.getColumnIndex("bookupdatetime")));
        info.setNeedNew(c.getInt(c.getColumnIndex("bookneednew")));
        info.setCurrentChapter(c.getString(c.getColumnIndex("bookcurrentchapter")));
        info.setReadTime(c.getLong(c.getColumnIndex("bookreadtime")));
        info.setDownloadInfo(c.getString(c.getColumnIndex("bookdownloadinfo")));
        info.setReadPosition(c.getString(c.getColumnIndex("viewposition")));
        String progress = c.getString(c.getColumnIndex("viewprogress"));
        if (!TextUtils.isEmpty(progress)) {
            try {
                info.setReadProgress(Float.valueOf(progress));
            } catch (NumberFormatException e) {
                // an unreadable progress counts as none
            }
        }
        info.setLastCid(c.getString(c.getColumnIndex("lastcid")));
        info.setLastOfflineChapter(c.getString(c.getColumnIndex("lastchapter")));
        info.setAttachment(c.getString(c.getColumnIndex("attachment")));
        info.setFree(c.getString(c.getColumnIndex("bookfree")));
        info.setRead("1".equals(c.getString(c.getColumnIndex("is_read"))));
    }

    private ArrayList<OnlineBookInfo> readOnlineBooks(String selection, String[] args) {
        ArrayList<OnlineBookInfo> result = new ArrayList<OnlineBookInfo>();
        Cursor c = SearchBoxDownloadControl.getInstance(mContext).queryWithWhere(selection, args);
        if (c == null) {
            return result;
        }
        try {
            while (c.moveToNext()) {
                OnlineBookInfo info = new OnlineBookInfo();
                readBook(c, info);
                info.setContentType(c.getInt(c.getColumnIndex("contenttype")));
                info.setNovelSrc(c.getString(c.getColumnIndex("booksrc")));
                info.setExtraInfo(c.getString(c.getColumnIndex("autobuy")));
                result.add(info);
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * The novels with a download, with the download's status, sizes, file and time; a download
     * already removed (its bookkeeping row goes later) is left out.
     */
    private ArrayList<StoryItem> readStoryItems(String selection, String[] args) {
        ArrayList<StoryItem> result = new ArrayList<StoryItem>();
        Cursor c = SearchBoxDownloadControl.getInstance(mContext).queryWithWhere(selection, args);
        if (c == null) {
            return result;
        }
        try {
            while (c.moveToNext()) {
                StoryItem item = new StoryItem();
                readBook(c, item);
                if (readDownload(item)) {
                    result.add(item);
                }
            }
        } finally {
            c.close();
        }
        return result;
    }

    /** Reads the item's download, if it has one; false when that download has been removed. */
    private boolean readDownload(StoryItem item) {
        if (item.getDownloadId() < 0) {
            return true;
        }
        Cursor d = mContext.getContentResolver().query(
                ContentUris.withAppendedId(Downloads.Content.CONTENT_URI, item.getDownloadId()),
                new String[]{Downloads.COLUMN_STATUS, Downloads.COLUMN_TOTAL_BYTES, Downloads.COLUMN_CURRENT_BYTES,
                        Downloads.COLUMN_DATA, Downloads.COLUMN_LAST_MODIFICATION, Downloads.COLUMN_DELETED},
                null, null, null);
        if (d == null) {
            return true;
        }
        try {
            if (d.moveToFirst()) {
                item.setStatus(d.getInt(0));
                item.setTotalSize(d.getLong(1));
                item.setDownloadedSize(d.getLong(2));
                item.setBookPath(d.getString(3));
                item.setDownloadedTime(d.getLong(4));
                return d.getInt(5) == 0;
            }
        } finally {
            d.close();
        }
        return false;
    }
}
