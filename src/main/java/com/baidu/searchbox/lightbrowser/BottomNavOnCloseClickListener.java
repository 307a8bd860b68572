/*
 * Click listener that passes each click straight to the activity's onClose(), with no work of its
 * own.
 */
package com.baidu.searchbox.lightbrowser;

import android.view.View;

class BottomNavOnCloseClickListener implements View.OnClickListener {
    final LightBrowserBottomNavigatorActivity activity;

    BottomNavOnCloseClickListener(LightBrowserBottomNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onClose();
    }
}
