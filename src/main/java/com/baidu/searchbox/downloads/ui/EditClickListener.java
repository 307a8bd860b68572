/*
 * Turns on the download activity's edit mode when the title bar's edit text is tapped, reaching
 * the activity through the page listener.
 */
package com.baidu.searchbox.downloads.ui;

import android.view.View;

class EditClickListener implements View.OnClickListener {
    final DownloadPageSelectedListener pageListener;

    EditClickListener(DownloadPageSelectedListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onClick(View v) {
        this.pageListener.activity.setEditMode(true);
    }
}
