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
        // listener. Otherwise a tap retries the load, but only if reloadOnTap is set.
        if (pictureView.isImageShown()) {
            if (View.OnClickListener.class.isInstance(pictureView.getContext())) {
                ((View.OnClickListener) pictureView.getContext()).onClick(pictureView.imageView);
            }
        } else if (pictureView.reloadOnTap) {
            pictureView.reloadImage();
        }
    }

}
