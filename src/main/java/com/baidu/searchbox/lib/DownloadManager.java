package com.baidu.searchbox.lib;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;

public final class DownloadManager {
    private DownloadManager() {}

    /**
     * start a download of the given url
     *
     * @param url
     *            download url
     */
    public static void startDownload(Context context, String url) {
        // Passes null for every header and -1 as the content length.
        startDownload(context, url, null, null, null, null, -1);
    }

    /**
     * start a download of the given url
     *
     * @param url
     *            download url
     * @param userAgent
     *            useragent
     * @param contentDisposition
     *            contentDisposition
     * @param mimeType
     *            mimeType
     * @param cookie
     *            cookie
     * @param contentLength
     *            contentLength
     */
    public static void startDownload(Context context, String url,
            String userAgent, String contentDisposition, String mimeType,
            String cookie, long contentLength) {
        // A null context or an empty url makes this a silent no-op, with no error reported.
        if ((context != null) && !TextUtils.isEmpty(url)) {
            final SearchBoxDownloadManager downloadManager =
                    SearchBoxDownloadManager.getInstance(context.getApplicationContext());
            downloadManager.doDownload(url, userAgent, contentDisposition,
                    mimeType, cookie, contentLength);
        }
    }
}
