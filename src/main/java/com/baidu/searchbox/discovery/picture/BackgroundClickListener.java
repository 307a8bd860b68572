/*
 * Closes the picture page when the root background is tapped, using the fragment's animated exit
 * when one applies.
 */
package com.baidu.searchbox.discovery.picture;

import android.view.View;

class BackgroundClickListener implements View.OnClickListener {
    final PictureBrowseFragment fragment;
    BackgroundClickListener(PictureBrowseFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.exitWithAnimation();
    }
}
