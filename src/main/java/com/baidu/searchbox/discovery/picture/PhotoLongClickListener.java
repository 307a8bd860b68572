/*
 * Opens the download and share menu on a long press of the photo. Returning false reports the long
 * press as not consumed.
 */
package com.baidu.searchbox.discovery.picture;

import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener {
    final PictureBrowseFragment fragment;
    PhotoLongClickListener(PictureBrowseFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onLongClick(View v) {
        fragment.showContextMenu();
        return false;
    }
}
