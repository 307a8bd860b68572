/*
 * Loads the activity's picture URL with its referer type into the crop view, passing a
 * CropViewCallback so the activity hears when loading starts and finishes. Both fields are read
 * when the runnable runs, not when it is created.
 */
package com.baidu.searchbox.discovery.picture;

import com.baidu.searchbox.discovery.picture.widget.PictureCropView;

class WallpaperCropRunnable implements Runnable{
    final PictureWallpaperActivity activity;
    final PictureCropView cropView;

    WallpaperCropRunnable(PictureWallpaperActivity activity, PictureCropView cropView) {
        this.activity = activity;
        this.cropView = cropView;
    }

    @Override
    public void run() {
        CropViewCallback callback = new CropViewCallback(this);
        cropView.load(activity.pictureUrl, activity.refererType, callback);
    }
}
