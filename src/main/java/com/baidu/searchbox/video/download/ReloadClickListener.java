/*
 * Retry handler for the download detail activity: it rebuilds the activity's views, then calls
 * loadData with 0 and the INITDATA type.
 */
package com.baidu.searchbox.video.download;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final VDownloadDetailActivity activity;

    ReloadClickListener(VDownloadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.initView();
        activity.loadData(0, VideoDownloadConstant.LoadDataTYPE.INITDATA);
    }
}
