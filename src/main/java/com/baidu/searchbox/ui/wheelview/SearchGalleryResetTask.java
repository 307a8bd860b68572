/*
 * Runnable for an NBSearchGallery that clears its suppressSelectionChanged flag first and then
 * calls onItemSelected, in that order.
 */
package com.baidu.searchbox.ui.wheelview;

class SearchGalleryResetTask implements Runnable {
    final NBSearchGallery searchGallery;

    SearchGalleryResetTask(NBSearchGallery searchGallery) {
        this.searchGallery = searchGallery;
    }

    @Override
    public void run() {
        searchGallery.suppressSelectionChanged = false;
        searchGallery.onItemSelected();
    }

}
