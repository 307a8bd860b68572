/*
 * Runnable that removes the completion notification posted by
 * VideoDownloadManager.showCompleteNotification. It rebuilds the same tag (title followed by
 * download id) and uses id 1, because a notification is cancelled only when both tag and id match.
 */
package com.baidu.searchbox.video.download;

import android.app.NotificationManager;
import android.content.Context;

class NotificationCancelTask implements Runnable {
    final VideoDownloadManager manager;
    final Context context;
    final String title;
    final long downloadId;

    NotificationCancelTask(VideoDownloadManager videoDownloadManager, Context ctx,
            String eTitle, long dId) {
        manager = videoDownloadManager;
        context = ctx;
        title = eTitle;
        downloadId = dId;
    }

    @Override
    public void run() {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(title + downloadId, 1);
    }
}
