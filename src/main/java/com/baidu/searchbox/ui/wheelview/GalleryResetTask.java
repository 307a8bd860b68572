/*
 * Runnable that clears the given gallery's suppressSelectionChanged flag and then calls its
 * onItemSelected.
 */
package com.baidu.searchbox.ui.wheelview;

class GalleryResetTask implements Runnable {
    final BdGallery gallery;

    GalleryResetTask(BdGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void run() {
        gallery.suppressSelectionChanged = false;
        gallery.onItemSelected();
    }

}
