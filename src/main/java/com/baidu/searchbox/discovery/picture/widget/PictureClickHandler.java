package com.baidu.searchbox.discovery.picture.widget;

import android.view.View;

class PictureClickHandler implements BdImageViewTouch.SingleTapListener {

    final PictureView pictureView;

    PictureClickHandler(PictureView pictureView) {
        this.pictureView = pictureView;
    }

    @Override
    public void onSingleTap() {
        // A shown image passes the tap to the hosting context when that context is a click
        // listener. Otherwise a tap retries the load, but only while the load error is shown.
        if (pictureView.isImageLoaded()) {
            if (View.OnClickListener.class.isInstance(pictureView.getContext())) {
                ((View.OnClickListener) pictureView.getContext()).onClick(pictureView.zoomImageView);
            }
        } else if (pictureView.errorShown) {
            pictureView.loadImage();
        }
    }

}
