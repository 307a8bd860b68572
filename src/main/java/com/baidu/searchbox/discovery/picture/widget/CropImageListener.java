/*
 * Keeps a PictureCropView in step with the image set on a ZoomImageView. Each bitmap or drawable
 * update records whether an image is present and, if so, passes its pixel size to the crop view's
 * region sizing. A null image clears loadSucceeded and leaves the region as it was.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

class CropImageListener implements ZoomImageView.BitmapChangeListener {
    final PictureCropView cropView;
    final ZoomImageView zoomView;

    CropImageListener(PictureCropView cropView, ZoomImageView zoomView) {
        this.cropView = cropView;
        this.zoomView = zoomView;
    }

    @Override
    public void onDrawableSet(Drawable drawable) {
        cropView.loadSucceeded = drawable != null;
        if (drawable != null) {
            cropView.setRegionSize(zoomView, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    @Override
    public void onBitmapSet(Bitmap bitmap) {
        cropView.loadSucceeded = bitmap != null;
        if (bitmap != null) {
            cropView.setRegionSize(zoomView, bitmap.getWidth(), bitmap.getHeight());
        }
    }
}
