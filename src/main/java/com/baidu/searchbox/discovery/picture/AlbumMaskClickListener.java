/*
 * Handles a click on the album mask's stop view by calling setCountdownActive(false), which hides
 * the mask and cancels the countdown.
 */
package com.baidu.searchbox.discovery.picture;

import android.view.View;

class AlbumMaskClickListener implements View.OnClickListener{
    final RelativeAlbumView albumView;

    AlbumMaskClickListener(RelativeAlbumView albumView) {
        this.albumView = albumView;
    }

    @Override
    public void onClick(View view) {
        albumView.setCountdownActive(false);
    }
}
