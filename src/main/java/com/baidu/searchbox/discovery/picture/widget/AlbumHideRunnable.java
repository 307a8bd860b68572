/*
 * Runnable that starts the album layout's load task with the argument 4.
 */
package com.baidu.searchbox.discovery.picture.widget;

class AlbumHideRunnable implements Runnable {
    final PictureAlbumLayout albumLayout;

    AlbumHideRunnable(PictureAlbumLayout albumLayout) {
        this.albumLayout = albumLayout;
    }

    @Override
    public void run() {
        albumLayout.startLoadTask(4);
    }
}
