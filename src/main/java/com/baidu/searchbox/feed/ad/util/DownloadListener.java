/*
 * Callbacks for a download started through AdDownloadUtils.startDownload.
 */
package com.baidu.searchbox.feed.ad.util;

import android.net.Uri;

public interface DownloadListener {
    void onFinished(Uri uri);

    void onProgress(Uri uri, int progress);

    void onStateChanged(Uri uri, int state);

    void onStopped(StopStatus reason);
}
