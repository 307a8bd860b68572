/*
 * Receives a decoded cover bitmap from the image pipeline and, when the bitmap is usable, posts a
 * copy to the UI thread, where CoverBitmapApplyTask shows it in the play notification.
 */
package com.baidu.searchbox.story;

import android.graphics.Bitmap;

import com.baidu.android.readersdk.BookInfo;
import com.baidu.searchbox.util.Utility;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

class CoverBitmapSubscriber extends BaseBitmapDataSubscriber {
    final BookInfo bookInfo;
    final int position;

    final NovelReaderCallback controller;

    CoverBitmapSubscriber(final NovelReaderCallback controller2, final BookInfo bookInfo2, final int position2) {
        this.controller = controller2;
        this.bookInfo = bookInfo2;
        this.position = position2;
    }

    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // The copy is needed because the pipeline's bitmap is owned by its closeable reference
            // and is only valid during this callback. A null config falls back to ARGB_8888
            // because copy needs one, and the copy is mutable.
            Bitmap bitmapCopy = bitmap.getConfig() == null ? bitmap.copy(Bitmap.Config.ARGB_8888, true) : bitmap.copy(bitmap.getConfig(), true);
            Utility.runOnUiThread(new CoverBitmapApplyTask(this, bitmapCopy));
        }
    }

    /**
     * Failures are ignored, so the notification keeps whatever cover it had.
     */
    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
    }

    @Override
    public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
        super.onCancellation(dataSource);
    }
}
