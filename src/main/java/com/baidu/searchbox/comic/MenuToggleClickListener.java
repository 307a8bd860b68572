/*
 * Click handler that toggles the reader controller's full-screen state; ComicReaderActivity
 * attaches it to the whole error view.
 */
package com.baidu.searchbox.comic;

import android.view.View;

class MenuToggleClickListener implements View.OnClickListener {

    final ComicReaderActivity activity;

    MenuToggleClickListener(ComicReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.controller.toggleFullScreen();
    }

}
