/*
 * Receives the result of a token request for a retried download. It either restarts the existing
 * download task with a new URL or reports the failure. On errCode 10000 it reads "url" from the
 * JSON, requires it to begin with "http", path-encodes it and restarts the download id it was
 * built for. Any other code posts a TokenFailToast to the UI thread.
 */
package com.baidu.searchbox.video.download;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.browser.WebAddress;
import com.baidu.searchbox.downloads.DownloadManager;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.util.Utility;

import org.json.JSONObject;

class TokenResultHandler implements DownloadResultListener {
    final VideoDownloadManager manager;
    final DownloadManager downloadManager;
    final Context context;
    final long downloadId;
    final VideoEpisodeDownload item;

    TokenResultHandler(VideoDownloadManager videoDownloadManager, DownloadManager dm,
            Context ctx, long dId, VideoEpisodeDownload epItem) {
        manager = videoDownloadManager;
        downloadManager = dm;
        context = ctx;
        downloadId = dId;
        item = epItem;
    }

    @Override
    public void onDownloadResult(String urlJsonString, final int errCode,
            VideoDownloadStats.ErrorReport errorReport) {
        // With code 10000 but an empty JSON string, nothing happens: there is no restart and no
        // error report.
        if (errCode == 10000) {
            if (!TextUtils.isEmpty(urlJsonString)) {
                try {
                    JSONObject jObj = new JSONObject(urlJsonString);
                    String url = jObj.optString("url");
                    if (TextUtils.isEmpty(url)
                            || !url.startsWith("http")
                            ) {
                        return;
                    } else {
                        WebAddress urlObj = new WebAddress(url);
                        // Only the path part is re-encoded; the rest of the address is kept as
                        // received when it is turned back into a string.
                        urlObj.mPath = SearchBoxDownloadManager.encodePath(urlObj.mPath);
                        downloadManager.restartDownload(context, urlObj.toString(),
                                 new long[] { downloadId });
                    }
                } catch (Exception e) {
                    // 返回的url错误
                    VideoDownloadStats.ErrorReport error = VideoDownloadStats.ErrorReport.create(urlJsonString,
                            item.getEpisodeId(), item.getFormat(), null, null, null,
                            60000, errCode,
                            e.getMessage());
                    // A parse or restart failure is reported with code 60000, the token code and
                    // the exception message, and it is not retried.
                    VideoDownloadStats.reportError(error);
                    e.printStackTrace();
                }
            }
        } else {
            // 获取token错误
            Runnable failToastTask = new TokenFailToast(this, errCode, errorReport);
            Utility.runOnUiThread(failToastTask);
        }
    }
}
