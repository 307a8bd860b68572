/*
 * Tap handler for the browse view's photo. After a successful load, the tap reaches the context as
 * a click on the photo view if the context is a click listener. Before that, a tap retries binding
 * the image.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.view.View;

import com.baidu.fresco.photo.OnPhotoTapListener;

class PhotoTapListener implements OnPhotoTapListener {
    final PictureBrowseView browseView;

    PhotoTapListener(PictureBrowseView browseView) {
        this.browseView = browseView;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (browseView.loadSucceeded) {
            if (View.OnClickListener.class.isInstance(browseView.getContext())) {
                ((View.OnClickListener) browseView.getContext()).onClick(browseView.photoView);
            }
        } else {
            // 未加载成功时点击重新加载
            browseView.bindImage();
        }
    }
}
