/*
 * Takes the result of an image-pipeline avatar fetch and turns it into a push notification,
 * attaching a copy of the bitmap when one is usable. A null result or a failed fetch still shows
 * the notification, without an icon. The pipeline reference is closed in the finally block on
 * every finished result.
 */
package com.baidu.searchbox.imsdk;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.searchbox.push.PushNotifier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;

final class AvatarLoadSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
    final Context context;
    final PushNotifier.PushMessage notifyBuilder;

    AvatarLoadSubscriber(Context context, PushNotifier.PushMessage notifyBuilder) {
        this.context = context;
        this.notifyBuilder = notifyBuilder;
    }

    @Override
    protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Only a finished data source is handled; intermediate results are ignored.
        if (dataSource.isFinished()) {
            CloseableReference<CloseableImage> closeableImage = null;
            try {
                closeableImage = dataSource.getResult();
                // A null result falls back to a notification without an icon, and the finally
                // block still runs after this return.
                if (closeableImage == null) {
                    PushNotifier.getInstance().showNotification(context, notifyBuilder, null, null);
                    return;
                }
                CloseableImage image = closeableImage.get();
                // Images that are not bitmaps, and bitmaps that are null or recycled, fall through
                // without showing any notification.
                if (image != null && (image instanceof CloseableBitmap)) {
                    Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                    if(bitmap != null && !bitmap.isRecycled()) {
                        Bitmap.Config config = bitmap.getConfig();
                        if (config == null) {
                            config = Bitmap.Config.ARGB_8888;
                        }
                        // The copy is made because the underlying bitmap belongs to the reference
                        // closed below. A null config defaults to ARGB_8888 so that copy has a
                        // valid format.
                        Bitmap resBitmap = bitmap.copy(config, true);
                        PushNotifier.getInstance().showNotification(context, notifyBuilder, resBitmap, null);
                    }
                }
            } finally {
                // closeSafely accepts null, which covers the case where getResult returned
                // nothing.
                CloseableReference.closeSafely(closeableImage);
            }
        }
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        PushNotifier.getInstance().showNotification(context, notifyBuilder, null, null);
    }

    @Override
    public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
        super.onCancellation(dataSource);
    }
}
