package com.baidu.searchbox.downloads;

import android.net.Uri;

import com.baidu.searchbox.SearchBoxApp;

/**
 * The contract of the app's download store (DownloadProvider): its URI, its columns and the
 * meaning of its status and control values.
 */
public final class Downloads {

    public static final String AUTHORITY = SearchBoxApp.getPkgName() + ".downloads";

    private Downloads() {
    }

    /** The table of downloads: one row each, addressed as CONTENT_URI/_id. */
    public static final class Content {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/download");

        private Content() {
        }
    }

    /** Columns of the download table. */
    public static final String COLUMN_ID = "_id";
    /** The address that the file comes from. */
    public static final String COLUMN_URI = "uri";
    /** The file name that the caller asked for, or the one derived from the address. */
    public static final String COLUMN_FILE_NAME_HINT = "hint";
    /** The path of the local file once it is known. */
    public static final String COLUMN_DATA = "_data";
    public static final String COLUMN_MIME_TYPE = "mimetype";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_STATUS = "status";
    /** CONTROL_RUN or CONTROL_PAUSED: what the user asked for. */
    public static final String COLUMN_CONTROL = "control";
    public static final String COLUMN_TOTAL_BYTES = "total_bytes";
    public static final String COLUMN_CURRENT_BYTES = "current_bytes";
    public static final String COLUMN_LAST_MODIFICATION = "lastmod";
    public static final String COLUMN_USER_AGENT = "useragent";
    public static final String COLUMN_REFERER = "referer";
    public static final String COLUMN_COOKIE_DATA = "cookiedata";
    /** The request's other headers, a "name: value" line each. */
    public static final String COLUMN_HEADERS = "headers";
    /** 1 when the download shows in the download screens, 0 when it was hidden. */
    public static final String COLUMN_VISIBLE = "is_visible_in_downloads_ui";
    /** 1 once the download was removed; the service then drops the row. */
    public static final String COLUMN_DELETED = "deleted";
    /** The receiver class that gets the finished download's URI as the data of a broadcast. */
    public static final String COLUMN_NOTIFICATION_CLASS = "notificationclass";
    /** The last error's text, such as an HTTP status or an I/O message. */
    public static final String COLUMN_ERROR_MSG = "errorMsg";

    public static final int CONTROL_RUN = 0;
    public static final int CONTROL_PAUSED = 1;

    /** Waiting for the service. */
    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    /** Paused because the user asked for it. */
    public static final int STATUS_PAUSED_BY_APP = 193;
    /** Paused because no network was there; resumes when it comes back. */
    public static final int STATUS_WAITING_FOR_NETWORK = 195;
    public static final int STATUS_SUCCESS = 200;
    /** The server refused the request or sent an unusable answer. */
    public static final int STATUS_HTTP_ERROR = 494;
    /** The file could not be written. */
    public static final int STATUS_FILE_ERROR = 492;
    public static final int STATUS_INSUFFICIENT_SPACE_ERROR = 498;
    /** The connection broke off. */
    public static final int STATUS_HTTP_DATA_ERROR = 495;
    public static final int STATUS_UNKNOWN_ERROR = 491;

    /** 2xx: the download finished and its file is complete. */
    public static boolean isStatusSuccess(int status) {
        return status >= 200 && status < 300;
    }

    /** 4xx and 5xx: the download stopped with an error. */
    public static boolean isStatusError(int status) {
        return status >= 400 && status < 600;
    }

    /** Success or error: the service is done with the download. */
    public static boolean isStatusCompleted(int status) {
        return isStatusSuccess(status) || isStatusError(status);
    }
}
