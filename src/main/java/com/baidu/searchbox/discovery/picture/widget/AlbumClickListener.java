/*
 * Click handler that asks the album layout to reload its albums, whichever view was clicked.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
    final PictureAlbumLayout albumLayout;

    AlbumClickListener(PictureAlbumLayout albumLayout) {
        this.albumLayout = albumLayout;
    }

    @Override
    public void onClick(View v) {
        albumLayout.reloadAlbums();
    }
}
