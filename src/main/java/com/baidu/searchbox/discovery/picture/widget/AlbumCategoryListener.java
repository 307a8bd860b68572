/*
 * Forwards a category chosen in a PictureCategoryView to the album layout, which switches tabs
 * with a 10 ms argument. Items marked hidden are ignored, but a null item is still forwarded.
 */
package com.baidu.searchbox.discovery.picture.widget;

import com.baidu.searchbox.ui.viewpager.TabItem;

class AlbumCategoryListener implements PictureCategoryView.OnCategorySelectedListener {
    final PictureAlbumLayout albumLayout;

    AlbumCategoryListener(PictureAlbumLayout albumLayout) {
        this.albumLayout = albumLayout;
    }

    @Override
    public void onCategorySelected(TabItem item, int index, int count, int targetIndex) {
        if (item == null || !item.isHidden()) {
            albumLayout.selectTabAtPosition(item, index, count, targetIndex, 10L);
        }
    }
}
