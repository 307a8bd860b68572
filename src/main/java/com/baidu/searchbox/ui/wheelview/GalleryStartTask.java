/*
 * Runnable that calls performDeferredAction on the BdGallery it was constructed with.
 */
package com.baidu.searchbox.ui.wheelview;

class GalleryStartTask implements Runnable {
    final BdGallery gallery;

    GalleryStartTask(BdGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void run() {
        gallery.performDeferredAction();
    }

}
