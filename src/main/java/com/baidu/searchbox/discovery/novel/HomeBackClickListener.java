/*
 * Makes a back button on the novel home screen act like the system back key by calling the
 * activity's onBackPressed.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class HomeBackClickListener implements View.OnClickListener {
    final NovelHomeActivity activity;

    HomeBackClickListener(NovelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
