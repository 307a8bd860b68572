/*
 * Click handler that records a statistic key for the short video page and then closes that page.
 */
package com.baidu.searchbox.home.feed;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final ShortVideoDetailActivity activity;

    CloseClickListener(ShortVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.addOnlyKeyUEStatisticCache("015102");
        activity.finish();
    }
}
