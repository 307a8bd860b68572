/*
 * Long-press handler that, after a successful load, passes the photo view to the hosting context
 * when that context is a long-click listener. It always returns false, so the long press is never
 * reported as consumed.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener {
    final PictureBrowseView browseView;

    PhotoLongClickListener(PictureBrowseView browseView) {
        this.browseView = browseView;
    }

    @Override
    public boolean onLongClick(View v) {
        if (browseView.loadSucceeded) {
            if (View.OnLongClickListener.class.isInstance(browseView.getContext())) {
                ((View.OnLongClickListener) browseView.getContext()).onLongClick(browseView.photoView);
            }
        }
        return false;
    }
}
