/*
 * Receives a decoded bitmap from the image pipeline and shows a mutable copy of it in the picture
 * view's zoom image view. It then hides the load error and notifies the load listener. A null,
 * recycled or uncopyable bitmap ends in the error state, with the listener still notified first. A
 * pipeline failure shows the error without notifying the listener.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

class PictureBitmapSubscriber extends BaseBitmapDataSubscriber {

    final PictureView pictureView;

    PictureBitmapSubscriber(PictureView pictureView) {
        this.pictureView = pictureView;
    }

    @Override
    protected void onNewResultImpl(Bitmap ret) {
        if (ret != null && !ret.isRecycled()) {
            try {
                Bitmap bmp;
                // A bitmap with no known config is copied as ARGB_8888. A copy is made because the
                // pipeline may release the delivered bitmap after this callback returns.
                if (ret.getConfig() == null) {
                    bmp = ret.copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    bmp = ret.copy(ret.getConfig(), true);
                }
                pictureView.zoomImageView.setImageBitmap(bmp);
                pictureView.hideLoadError();
                if (pictureView.loadListener != null) {
                    pictureView.loadListener.onLoadFinish();
                }
                return;
            } catch (OutOfMemoryError e) {
                // After an out-of-memory copy, garbage collection is requested and control falls
                // through to the error path below.
                System.gc();
            }
        }
        if (pictureView.loadListener != null) {
            pictureView.loadListener.onLoadFinish();
        }
        pictureView.showLoadError();
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        pictureView.showLoadError();
    }

    @Override
    public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
        super.onCancellation(dataSource);
    }

}
