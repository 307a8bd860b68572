/*
 * Relays the crop view's load events to the wallpaper activity: updateConfirmEnabled receives true
 * when loading starts and false when loading finishes.
 */
package com.baidu.searchbox.discovery.picture;

import com.baidu.searchbox.discovery.picture.widget.PictureView;

class CropViewCallback implements PictureView.LoadCallback {
    final WallpaperCropRunnable cropRunnable;

    CropViewCallback(WallpaperCropRunnable cropRunnable) {
        this.cropRunnable = cropRunnable;
    }

    @Override
    public void onLoadStart() {
        cropRunnable.activity.updateConfirmEnabled(true);
    }

    @Override
    public void onLoadFinish() {
        cropRunnable.activity.updateConfirmEnabled(false);
    }
}
