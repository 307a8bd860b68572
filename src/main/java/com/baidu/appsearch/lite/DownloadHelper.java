package com.baidu.appsearch.lite;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.format.Formatter;
import android.webkit.URLUtil;

import com.baidu.android.common.logging.Log;
import com.baidu.appsearch.wrapper.AppSearchWrapper;
import com.baidu.appsearch.wrapper.LaunchAppSearchInfo;
import com.baidu.appsearch.wrapper.OnDownloadInfoListener;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

import rx.Observable;

/**
 * Where the browser's downloads start. A download first runs the intercept check; then it either
 * goes straight to the app store (or the browser's own downloader), or shows the confirm dialog,
 * which offers the normal download, a cloud save and, without the store, a low-traffic install of
 * the store. The store's download counts are read through AppSearchWrapper.
 */
public final class DownloadHelper {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "DownloadHelper";

    private DownloadHelper() {
    }

    /**
     * Starts a download found by a web page. source tells the confirm dialog who asked (0 the
     * browser window, 1 a light browser page).
     */
    public static void startDownload(Context context, String url, String referer, String userAgent,
            String contentDisposition, String mimeType, long contentLength, int source) {
        Observable.defer(new CheckDownloadCallable(context, url, mimeType, referer, contentLength))
                .subscribe(new DownloadPermissionAction(context, url, userAgent, contentDisposition, mimeType,
                        referer, contentLength, source));
    }

    /**
     * Whether the download is taken away from the browser: a finishing page, or no URL, leaves
     * nothing to download.
     */
    public static Boolean interceptDownload(Context context, String url, String mimeType, String referer,
            long contentLength) {
        boolean finishing = context instanceof Activity && ((Activity) context).isFinishing();
        return finishing || url == null || url.length() == 0;
    }

    /** The confirm dialog is always shown. */
    public static boolean shouldSkipConfirm(Context context) {
        return false;
    }

    /**
     * Hands the download to the app store when it is installed. Returns false when it is not, and
     * the caller then uses the browser's downloader.
     */
    public static boolean startAppSearchDownload(Context context, String url, String userAgent,
            String contentDisposition, String mimeType, String referer, long contentLength, boolean needConfirm) {
        if (!isAppSearchInstalled(context)) {
            return false;
        }
        LaunchAppSearchInfo info = new LaunchAppSearchInfo();
        info.mDownloadUrl = url;
        info.mFileSize = contentLength;
        info.mDownloadFileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        info.mDownloadApp = "application/vnd.android.package-archive".equals(mimeType);
        info.mNeedConfirm = needConfirm;
        AppSearchWrapper.getInstance(context).launchMainDownloadActivity(context, info);
        return true;
    }

    /** Shows the confirm dialog on the main thread: the file's name and size, and the choices. */
    public static void showDownloadConfirmDialog(Context context, String url, String userAgent,
            String contentDisposition, String mimeType, String referer, long contentLength, int source) {
        String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
        String size = contentLength > 0 ? Formatter.formatFileSize(context, contentLength) : "";
        String message = Html.escapeHtml(filename) + (size.length() > 0 ? "<br/>" + size : "");
        Utility.runOnUiThread(new DownloadConfirmDialogTask(context, url, Html.fromHtml(message), userAgent,
                contentDisposition, mimeType, referer, contentLength, source, filename));
    }

    public static boolean isAppSearchInstalled(Context context) {
        return AppSearchWrapper.getInstance(context).isInstallMatchMainAppSearch();
    }

    /** The app store's entries in the downloads screen are on. */
    public static boolean isAppSearchEnabled() {
        return true;
    }

    /** The low-traffic install of the store is offered. */
    public static boolean isBundledInstallDisabled(Context context) {
        return false;
    }

    /** The store's download count: from the installed store, else from the bundled lite store. */
    public static void getDownloadAppCount(Context context, OnDownloadInfoListener listener) {
        AppSearchWrapper wrapper = AppSearchWrapper.getInstance(context);
        if (wrapper.isInstallMatchMainAppSearch()) {
            wrapper.getMainDownloadAppTotal(listener);
        } else {
            wrapper.getLiteDownloadAppTotal(listener);
        }
    }

    /** The store's unread download count, from whichever store there is. */
    public static void getUnReadDownloadAppCount(Context context, OnDownloadInfoListener listener) {
        AppSearchWrapper wrapper = AppSearchWrapper.getInstance(context);
        if (wrapper.isInstallMatchMainAppSearch()) {
            wrapper.getMainUnReadDownloadAppCount(listener);
        } else {
            wrapper.getLiteUnReadDownloadAppCount(listener);
        }
    }

    /** Opens the installed store's download list. */
    public static void openAppSearch(Context context) {
        LaunchAppSearchInfo info = new LaunchAppSearchInfo();
        info.mNeedConfirm = false;
        AppSearchWrapper.getInstance(context).launchMainDownloadActivity(context, info);
    }

    /**
     * The plugin host restarted while packageName ran: the lite store's notifications, which that
     * process showed, are cleared.
     */
    public static void onHostRestart(Context context, String packageName) {
        if (DEBUG) {
            Log.d(TAG, "host restarted for " + packageName);
        }
        AppSearchWrapper.getInstance(context).cancelLiteDownloadNotifications();
    }
}
