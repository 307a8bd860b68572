package com.baidu.searchbox.discovery.picture.widget;

import android.view.View;

/**
 * Opens or closes the category menu when the sub tab bar's expand button is clicked.
 */
class SubTabExpandClickListener implements View.OnClickListener {
    final PictureAlbumLayout albumLayout;

    SubTabExpandClickListener(PictureAlbumLayout albumLayout) {
        this.albumLayout = albumLayout;
    }

    @Override
    public void onClick(View v) {
        albumLayout.toggleCategoryMenu();
    }
}
