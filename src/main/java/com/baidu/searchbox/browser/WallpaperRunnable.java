/*
 * Opens the wallpaper picture screen for an image URL, with its source and description, passing
 * false as the last launch argument. Nothing happens when the interface has no activity.
 */
package com.baidu.searchbox.browser;

import com.baidu.searchbox.discovery.picture.PictureWallpaperActivity;

class WallpaperRunnable implements Runnable {
    final UtilsJavaScriptInterface jsInterface;
    final String url;
    final String imageSource;
    final String imageDesc;

    WallpaperRunnable(final UtilsJavaScriptInterface self,
                      final String url, final String imageSource, final String imageDesc) {
        this.jsInterface = self;
        this.url = url;
        this.imageSource = imageSource;
        this.imageDesc = imageDesc;
    }

    @Override
    public void run() {
        if (jsInterface.mActivity != null) {
            PictureWallpaperActivity.launch(jsInterface.mActivity, url, imageSource, imageDesc, false);
        }
    }
}
