/*
 * Listens to the template zip download that resumeTemplateDownload starts or resumes, using the
 * versions, URL and paths captured when it was created. Only the failed and downloaded states are
 * handled; every other update is ignored. On failure it reports template status 2 and download
 * state 16, deletes the partial zip and cancels the remembered task. On success it reports
 * template status 22 and download state 8.
 */
package com.baidu.searchbox.home.feed.util;

import android.content.Context;
import android.net.Uri;

import com.baidu.searchbox.downloads.ext.DownloadInfo;
import com.baidu.searchbox.downloads.ext.DownloadListener;
import com.baidu.searchbox.downloads.ext.DownloadState;
import com.baidu.searchbox.util.Utility;

import java.io.File;

final class TemplateDownloadCallback implements DownloadListener {
    final Context context;
    final String url;
    final String downloadDir;
    final String zipFileName;
    final String templateName;
    final String updateVersion;
    final String localVersion;
    final String assetVersion;

    TemplateDownloadCallback(Context context, String templateName, String assetVersion, String localVersion,
                                     String updateVersion, String url, String zipFileName, String downloadDir) {
        this.context = context;
        this.templateName = templateName;
        this.assetVersion = assetVersion;
        this.localVersion = localVersion;
        this.updateVersion = updateVersion;
        this.url = url;
        this.zipFileName = zipFileName;
        this.downloadDir = downloadDir;
    }

    @Override
    public void onDownloadUpdate(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return ;
        }
        Uri downloadId = downloadInfo.getUri();
        // The task's status code is read before anything is cancelled, so the report carries the
        // code from the failure.
        if (downloadInfo.getState() == DownloadState.DOWNLOAD_FAILED) {
            int statusCode = FeedTemplateUtil.getDownloadStatus(context, downloadId);
            FeedTemplateUtil.reportTemplateStat(context, new FeedTemplateUtil.TemplateStat(templateName, "",
                    2, assetVersion, localVersion,
                    updateVersion, "", false, statusCode, url));
            FeedTemplateUtil.reportDownloadStat(context, "320", statusCode, zipFileName,
                    16, url, "");
            File zipFile = new File(downloadDir + File.separator + zipFileName);
            if (zipFile.exists()) {
                // Deleting the partial zip means the next resumeTemplateDownload call finds no
                // file and starts over.
                Utility.deleteFile(zipFile);
            }
            // Cancels only if the saved record still points at this URL; a newer download saved
            // under another URL is not touched.
            FeedTemplateUtil.cancelDownloadTask(context, url);
        } else if (downloadInfo.getState() == DownloadState.DOWNLOADED) {
            // On success only reports are sent; the zip is left in downloadDir for other code to
            // use.
            int statusCode = FeedTemplateUtil.getDownloadStatus(context, downloadId);
            FeedTemplateUtil.reportTemplateStat(context, new FeedTemplateUtil.TemplateStat(templateName, "",
                    22, assetVersion, localVersion,
                    updateVersion, "", false, statusCode, url));
            FeedTemplateUtil.reportDownloadStat(context, "320", statusCode, zipFileName,
                    8, url, "");
        }
    }
}
