/*
 * Turns a list item click into an album position and passes it to the layout's onAlbumClicked.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.view.View;

class AlbumItemClickListener implements BdAdapterView.OnItemClickListener {

    final PictureAlbumLayout mLayout;

    AlbumItemClickListener(PictureAlbumLayout pictureAlbumLayout) {
        mLayout = pictureAlbumLayout;
    }

    @Override
    public void onItemClick(BdAdapterView<?> parent, View view, int position, long id) {
        int adjustSize = mLayout.albumListView.getHeaderViewsCount();
        // Header rows take the first positions, so they are subtracted. A click on a header clamps
        // to 0; with one header, position 0 becomes -1 and then album 0.
        if (adjustSize > 0) {
            position -= adjustSize;
            position = (position < 0 ? 0 : position);
        }
        // Drops positions past the adapter's items, such as footer rows.
        if (position >= 0 && position < mLayout.albumAdapter.getCount()) {
            mLayout.onAlbumClicked(position);
        }
    }
}
