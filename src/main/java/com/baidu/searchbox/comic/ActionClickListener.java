/*
 * Click handler that makes the comic home activity leave edit mode on any tap.
 */
package com.baidu.searchbox.comic;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final ComicHomeActivity activity;

    ActionClickListener(ComicHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitEditMode();
    }

}
