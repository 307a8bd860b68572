/*
 * Forwards clicks to the activity's showOptionsMenu, anchoring the menu on the clicked view.
 */
package com.baidu.searchbox.video.download;

import android.view.View;

class OptionsClickListener implements View.OnClickListener {

    final VDownloadDetailActivity activity;

    OptionsClickListener(VDownloadDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showOptionsMenu(v);
    }
}
