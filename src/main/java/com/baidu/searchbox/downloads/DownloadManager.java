package com.baidu.searchbox.downloads;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The download screens' view of the download store. Queries answer with the columns that the
 * screens read (_id, title, description, uri, media_type, total_size, bytes_so_far, local_uri,
 * status, reason, last_modified_timestamp), where status is 1 pending, 2 running, 4 paused,
 * 8 successful or 16 failed and reason tells why a download is paused or failed (an HTTP status,
 * or 1000-1009). The control methods pause, resume, restart and remove downloads by id.
 */
public class DownloadManager {
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    public static final int ERROR_UNKNOWN = 1000;
    public static final int ERROR_FILE_ERROR = 1001;
    public static final int ERROR_HTTP_DATA_ERROR = 1004;
    public static final int ERROR_INSUFFICIENT_SPACE = 1006;
    public static final int ERROR_CANNOT_RESUME = 1008;
    public static final int PAUSED_WAITING_FOR_NETWORK = 2;
    public static final int PAUSED_BY_APP = 5;

    /** Sort order of DownloadQuery.orderBy. */
    public static final int ORDER_ASCENDING = 1;
    public static final int ORDER_DESCENDING = 2;

    private static final String STATUS_CASE = "CASE"
            + " WHEN status = " + Downloads.STATUS_PENDING + " THEN " + STATUS_PENDING
            + " WHEN status = " + Downloads.STATUS_RUNNING + " THEN " + STATUS_RUNNING
            + " WHEN status IN (" + Downloads.STATUS_PAUSED_BY_APP + ", " + Downloads.STATUS_WAITING_FOR_NETWORK
            + ") THEN " + STATUS_PAUSED
            + " WHEN status >= 200 AND status < 300 THEN " + STATUS_SUCCESSFUL
            + " ELSE " + STATUS_FAILED + " END";

    private static final String REASON_CASE = "CASE"
            + " WHEN status = " + Downloads.STATUS_PAUSED_BY_APP + " THEN " + PAUSED_BY_APP
            + " WHEN status = " + Downloads.STATUS_WAITING_FOR_NETWORK + " THEN " + PAUSED_WAITING_FOR_NETWORK
            + " WHEN status = " + Downloads.STATUS_HTTP_ERROR + " AND errorMsg LIKE 'HTTP %'"
            + " THEN CAST(SUBSTR(errorMsg, 6) AS INTEGER)"
            + " WHEN status = " + Downloads.STATUS_FILE_ERROR + " THEN " + ERROR_FILE_ERROR
            + " WHEN status = " + Downloads.STATUS_INSUFFICIENT_SPACE_ERROR + " THEN " + ERROR_INSUFFICIENT_SPACE
            + " WHEN status = " + Downloads.STATUS_HTTP_DATA_ERROR + " THEN " + ERROR_HTTP_DATA_ERROR
            + " WHEN status >= 400 THEN " + ERROR_UNKNOWN
            + " ELSE 0 END";

    private static final String[] PROJECTION = new String[]{
            Downloads.COLUMN_ID,
            "COALESCE(" + Downloads.COLUMN_TITLE + ", " + Downloads.COLUMN_FILE_NAME_HINT + ", '') AS title",
            Downloads.COLUMN_DESCRIPTION,
            Downloads.COLUMN_URI,
            Downloads.COLUMN_DATA,
            Downloads.COLUMN_MIME_TYPE,
            Downloads.COLUMN_MIME_TYPE + " AS media_type",
            Downloads.COLUMN_TOTAL_BYTES + " AS total_size",
            Downloads.COLUMN_CURRENT_BYTES + " AS bytes_so_far",
            "'file://' || " + Downloads.COLUMN_DATA + " AS local_uri",
            Downloads.COLUMN_LAST_MODIFICATION + " AS last_modified_timestamp",
            STATUS_CASE + " AS status",
            REASON_CASE + " AS reason"
    };

    private final ContentResolver mResolver;
    private final String mPackageName;

    public DownloadManager(ContentResolver resolver, String packageName) {
        mResolver = resolver;
        mPackageName = packageName;
    }

    /**
     * Whether a failed download may work again once its address is fetched anew: the server
     * refused the old address (an HTTP 4xx) or the file can no longer be resumed.
     */
    public static boolean isRetryableError(int reason) {
        return (reason >= 400 && reason < 500) || reason == ERROR_CANNOT_RESUME;
    }

    /** The downloads that the query selects; null when the store cannot be read. */
    public Cursor query(DownloadQuery query) {
        return mResolver.query(Downloads.Content.CONTENT_URI, PROJECTION, query.selection(),
                null, query.sortOrder());
    }

    /** Stops the downloads; they keep their partial files. */
    public void pauseDownload(long... ids) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_CONTROL, Downloads.CONTROL_PAUSED);
        values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PAUSED_BY_APP);
        update(values, ids, Downloads.COLUMN_STATUS + " < 200");
    }

    /** Lets paused or failed downloads go on from where they stopped. */
    public void resumeDownload(long... ids) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_CONTROL, Downloads.CONTROL_RUN);
        values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
        update(values, ids, "NOT (" + Downloads.COLUMN_STATUS + " >= 200 AND " + Downloads.COLUMN_STATUS + " < 300)");
    }

    /** Downloads the files again from the start, whatever their state. */
    public void restartDownloadsWithForce(Context context, long[] ids) {
        restart(null, ids);
    }

    /** Downloads the files again from the start, from a new address. */
    public void restartDownload(Context context, String url, long[] ids) {
        restart(url, ids);
    }

    private void restart(String url, long[] ids) {
        for (long id : ids) {
            Uri uri = ContentUris.withAppendedId(Downloads.Content.CONTENT_URI, id);
            Cursor cursor = mResolver.query(uri, new String[]{Downloads.COLUMN_DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        new java.io.File(cursor.getString(0)).delete();
                    }
                } finally {
                    cursor.close();
                }
            }
            ContentValues values = new ContentValues();
            values.put(Downloads.COLUMN_CONTROL, Downloads.CONTROL_RUN);
            values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
            values.put(Downloads.COLUMN_CURRENT_BYTES, 0);
            values.put(Downloads.COLUMN_TOTAL_BYTES, -1);
            values.putNull(Downloads.COLUMN_ERROR_MSG);
            if (!TextUtils.isEmpty(url)) {
                values.put(Downloads.COLUMN_URI, url);
            }
            mResolver.update(uri, values, null, null);
        }
    }

    /** Removes the downloads and their files; returns how many there were. */
    public int remove(long... ids) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_DELETED, 1);
        return update(values, ids, null);
    }

    private int update(ContentValues values, long[] ids, String condition) {
        if (ids == null || ids.length == 0) {
            return 0;
        }
        String where = DownloadQuery.idClause(ids);
        if (condition != null) {
            where = where + " AND " + condition;
        }
        return mResolver.update(Downloads.Content.CONTENT_URI, values, where, null);
    }

    /** Which downloads a query selects and in which order. */
    public static class DownloadQuery {
        private long[] mIds;
        private int mStatusFilter;
        private boolean mOnlyVisible;
        private boolean mIncludeRunning;
        private String mOrderColumn = Downloads.COLUMN_LAST_MODIFICATION;
        private int mOrderDirection = ORDER_DESCENDING;
        private final StringBuilder mExtraSelection = new StringBuilder();

        /** Only the downloads of these ids. */
        public DownloadQuery setIds(long... ids) {
            mIds = ids;
            return this;
        }

        /** Only downloads of these public statuses, OR-ed together (such as 8 for successful). */
        public DownloadQuery setStatusFilter(int flags) {
            mStatusFilter = flags;
            return this;
        }

        /**
         * Only what the download list shows: visible, not removed and not yet successful.
         */
        public DownloadQuery setOnlyVisible(boolean onlyVisible) {
            mOnlyVisible = onlyVisible;
            return this;
        }

        /** With a status filter, running downloads are selected as well. */
        public DownloadQuery setIncludeRunning(boolean includeRunning) {
            mIncludeRunning = includeRunning;
            return this;
        }

        /** Appends raw SQL, starting with its own " AND", to the selection. */
        public DownloadQuery appendSelection(String selection) {
            mExtraSelection.append(selection);
            return this;
        }

        /** Sorts by a column of the store, ORDER_ASCENDING or ORDER_DESCENDING. */
        public DownloadQuery orderBy(String column, int direction) {
            mOrderColumn = column;
            mOrderDirection = direction;
            return this;
        }

        static String idClause(long[] ids) {
            StringBuilder sb = new StringBuilder(Downloads.COLUMN_ID).append(" IN (");
            for (int i = 0; i < ids.length; i++) {
                sb.append(i == 0 ? "" : ",").append(ids[i]);
            }
            return sb.append(")").toString();
        }

        String selection() {
            StringBuilder where = new StringBuilder(Downloads.COLUMN_DELETED + " = 0");
            if (mIds != null) {
                where.append(" AND ").append(idClause(mIds));
            }
            if (mStatusFilter != 0) {
                int flags = mStatusFilter | (mIncludeRunning ? STATUS_RUNNING : 0);
                where.append(" AND (").append(STATUS_CASE).append(") & ").append(flags).append(" != 0");
            }
            if (mOnlyVisible) {
                where.append(" AND ").append(Downloads.COLUMN_VISIBLE).append(" = 1 AND NOT (")
                        .append(Downloads.COLUMN_STATUS).append(" >= 200 AND ")
                        .append(Downloads.COLUMN_STATUS).append(" < 300)");
            }
            where.append(mExtraSelection);
            return where.toString();
        }

        String sortOrder() {
            return mOrderColumn + (mOrderDirection == ORDER_ASCENDING ? " ASC" : " DESC");
        }
    }
}
