package com.baidu.searchbox.push;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.searchbox.push.PushNotifier.PushMessage;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;

/**
 * Receives the notification icon that PushIntentService.showNotification fetched, then caches
 * the message and shows it with that icon and the expanded image (if any). A failed or empty
 * fetch shows it without the icon.
 */
final class BitmapResultSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
    final Context context;
    final PushMessage msg;
    final Bitmap bigBitmap;

    BitmapResultSubscriber(Context context, PushMessage msg, Bitmap bigBitmap) {
        this.context = context;
        this.msg = msg;
        this.bigBitmap = bigBitmap;
    }

    @Override
    protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        if (!dataSource.isFinished()) {
            return;
        }
        CloseableReference<CloseableImage> ref = dataSource.getResult();
        try {
            show(copyOf(ref));
        } finally {
            CloseableReference.closeSafely(ref);
        }
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        show(null);
    }

    private void show(Bitmap icon) {
        PushMessageCache.getInstance().saveMessage(context, msg);
        PushNotifier.getInstance().showNotification(context, msg, icon, bigBitmap);
    }

    /** A copy of the fetched bitmap, which the pipeline releases with its reference; or null. */
    static Bitmap copyOf(CloseableReference<CloseableImage> ref) {
        CloseableImage image = ref == null ? null : ref.get();
        if (image instanceof CloseableBitmap) {
            Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                Bitmap.Config config = bitmap.getConfig();
                return bitmap.copy(config == null ? Bitmap.Config.ARGB_8888 : config, true);
            }
        }
        return null;
    }
}
