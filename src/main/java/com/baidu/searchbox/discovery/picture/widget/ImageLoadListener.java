/*
 * Drawee controller callbacks that tie one URL's image load to a PictureBrowseView. Failure shows
 * the error view, and a final image resizes the photo view to the image size and marks success.
 * Release clears the success flag. Failure, release and a final image with info each notify the
 * browse view's callback that this URL has finished.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;

class ImageLoadListener extends BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> {
    final PictureBrowseView browseView;
    final String url;

    ImageLoadListener(PictureBrowseView browseView, String url) {
        this.browseView = browseView;
        this.url = url;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
    }

    @Override
    public void onRelease(String id) {
        browseView.callback.onLoadFinished(url);
        browseView.loadSucceeded = false;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);

        browseView.showLoadError();
        browseView.callback.onLoadFinished(url);
    }

    @Override
    public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable anim) {
        super.onFinalImageSet(id, imageInfo, anim);
        // A null image info skips the resize, the success handling and the finished notification.
        if (imageInfo != null) {
            browseView.photoView.update(imageInfo.getWidth(), imageInfo.getHeight());

            browseView.onLoadSuccess();
            browseView.callback.onLoadFinished(url);
        }
    }
}
