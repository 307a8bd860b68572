/*
 * Forwards a finished image load to the crop view, together with the ZoomImageView that this
 * callback was built for.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.graphics.drawable.Drawable;

class CropImageCallback implements BdImageViewTouchBase.ImageLoadCallback {

    final PictureCropView cropView;
    final ZoomImageView   zoomImageView;

    CropImageCallback(PictureCropView cropView, ZoomImageView zoomImageView) {
        this.cropView = cropView;
        this.zoomImageView = zoomImageView;
    }

    @Override
    public void onImageLoaded(Drawable d) {
        cropView.onImageLoaded(zoomImageView, d);
    }

}
