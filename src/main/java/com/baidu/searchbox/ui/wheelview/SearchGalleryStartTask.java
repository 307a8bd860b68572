/*
 * Runnable that, when run, calls performDeferredAction on the NBSearchGallery passed to its
 * constructor.
 */
package com.baidu.searchbox.ui.wheelview;

class SearchGalleryStartTask implements Runnable {
    final NBSearchGallery searchGallery;

    SearchGalleryStartTask(NBSearchGallery searchGallery) {
        this.searchGallery = searchGallery;
    }

    @Override
    public void run() {
        searchGallery.performDeferredAction();
    }

}
