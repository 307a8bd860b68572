/*
 * Forwards clicks on the view it is attached to straight to the detail activity's onActionClick,
 * passing the clicked view along.
 */
package com.baidu.searchbox.video.download;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final VDownloadDetailActivity activity;

    ActionClickListener(VDownloadDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionClick(v);
    }
}
