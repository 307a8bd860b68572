/*
 * Calls toggle on the layout's category view when run, so the toggle can be posted and run later.
 */
package com.baidu.searchbox.discovery.picture.widget;

class ToggleRunnable implements Runnable{
    final PictureAlbumLayout mLayout;

    ToggleRunnable(PictureAlbumLayout pictureAlbumLayout) {
        mLayout = pictureAlbumLayout;
    }

    @Override
    public void run() {
        mLayout.categoryView.toggle();
    }
}
