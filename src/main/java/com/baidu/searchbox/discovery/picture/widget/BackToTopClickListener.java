/*
 * Forwards each click on the back-to-top view, with that view, to the album layout's
 * onBackToTopClick.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.view.View;

class BackToTopClickListener implements View.OnClickListener {
    final PictureAlbumLayout mLayout;

    BackToTopClickListener(PictureAlbumLayout pictureAlbumLayout) {
        mLayout = pictureAlbumLayout;
    }

    @Override
    public void onClick(View v) {
        mLayout.onBackToTopClick(v);
    }
}
