package com.baidu.searchbox.push;

import android.content.Context;

import com.baidu.searchbox.push.PushNotifier.PushMessage;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;

/**
 * Receives the expanded (big) image of a push notification, then goes on to fetch the icon and
 * show the notification; a failed fetch shows it as a plain notification.
 */
final class PushIconSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
    final PushIntentService service;
    final Context context;
    final PushMessage msg;

    PushIconSubscriber(PushIntentService service, Context context, PushMessage msg) {
        this.service = service;
        this.context = context;
        this.msg = msg;
    }

    @Override
    protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        if (!dataSource.isFinished()) {
            return;
        }
        CloseableReference<CloseableImage> ref = dataSource.getResult();
        try {
            PushIntentService.showNotification(context, msg, BitmapResultSubscriber.copyOf(ref));
        } finally {
            CloseableReference.closeSafely(ref);
        }
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        PushIntentService.showNotification(context, msg, null);
    }
}
