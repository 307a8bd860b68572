/*
 * Turns download manager updates for one feed download into calls on the feed's ad
 * DownloadListener, and opens the file when the download completes. FeedContextImpl.resolveUri
 * creates it with the manager and the caller's context, and registers it for the Uri it started.
 */
package com.baidu.searchbox.home.feed;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.downloads.ext.DownloadInfo;
import com.baidu.searchbox.downloads.ext.DownloadInfoListener;
import com.baidu.searchbox.downloads.ext.DownloadTaskManager;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.ad.util.DownloadListener;
import com.baidu.searchbox.feed.ad.util.StopStatus;

class FeedDownloadListener implements DownloadInfoListener {
        final FeedContextImpl feedContext;
        final DownloadListener adCallback;
        final DownloadTaskManager downloader;
        final Context context;

        FeedDownloadListener(FeedContextImpl context, DownloadListener adCallback, DownloadTaskManager downloader, Context mcontext) {
            this.feedContext = context;
            this.adCallback = adCallback;
            this.downloader = downloader;
            this.context = mcontext;
        }

        @Override
        public void onDownloadUpdate(DownloadInfo info) {
            // A null info, or any status other than 0, is reported as a failed download before the
            // state is looked at.
            if (info == null || info.getStatus() != 0) {
                adCallback.onStopped(StopStatus.DOWNLOAD_FAIL);
                return;
            }
            if (FeedRuntime.GLOBAL_DEBUG) {
                Log.d("dht", info.toString());
            }
            // Only the five states below trigger a callback; any other state produces no call.
            switch (info.getState()) {
                case DOWNLOAD_PAUSED:
                    long pausedDownloadedSize = info.getDownloadedBytes();
                    long pausedTotalSize = info.getTotalBytes();
                    // Integer division already rounds down: 512 of 1024 bytes gives 50. A total of
                    // 0 or less gives 0, so there is no division by zero.
                    int percent = pausedTotalSize > 0L ? (int)Math.floor(pausedDownloadedSize * 100L / pausedTotalSize) : 0;
                    // Reported only when some bytes have arrived and the percent is below 100. For
                    // example, 5 of 1000 bytes reports 0, while 1000 of 1000 reports nothing.
                    if (pausedDownloadedSize > 0L && pausedTotalSize > 0L && percent != 100) {
                        adCallback.onStateChanged(info.getUri(), (int)Math.floor(pausedDownloadedSize * 100L / pausedTotalSize));
                    }
                    break;
                case DOWNLOADED:
                    // Completion counts only when downloaded equals total and both are positive.
                    // The callback is told first, then the file is opened with the context given
                    // to resolveUri.
                    if (info.getDownloadedBytes() == info.getTotalBytes() && info.getDownloadedBytes() > 0L && info.getTotalBytes() > 0L) {
                        adCallback.onFinished(info.getUri());
                        downloader.openFile(context, info.getUri());
                    }
                    break;
                case DOWNLOAD_FAILED:
                    adCallback.onStopped(StopStatus.DOWNLOAD_FAIL);
                    break;
                case NOT_START:
                    // A task that never started is reported as stopped, with its own status rather
                    // than DOWNLOAD_FAIL.
                    adCallback.onStopped(StopStatus.DOWNLOAD_UNSTART);
                    break;
                case DOWNLOADING:
                    long downloadedSize = info.getDownloadedBytes();
                    long totalSize = info.getTotalBytes();
                    int progress = totalSize > 0L ? (int)Math.floor(downloadedSize * 100L / totalSize) : 0;

                    // Same rule and arithmetic as the paused case, but reported through onProgress
                    // instead of onStateChanged.
                    if (downloadedSize > 0L && totalSize > 0L && progress != 100) {
                        adCallback.onProgress(info.getUri(), (int)Math.floor(downloadedSize * 100L / totalSize));
                    }
                    break;
            }
        }
    }
