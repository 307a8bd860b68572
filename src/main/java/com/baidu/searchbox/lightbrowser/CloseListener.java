/*
 * Sends every click on its view to the activity's onClose, whichever view was clicked.
 */
package com.baidu.searchbox.lightbrowser;

import android.view.View;

class CloseListener implements View.OnClickListener {
    final LightBrowserActivity activity;

    CloseListener(LightBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClose();
    }
}
