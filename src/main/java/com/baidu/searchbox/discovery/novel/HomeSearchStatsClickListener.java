/*
 * On click, opens the personal page or login flow through NovelUtility with the application
 * context. It then records statistics event 014604 against the home activity.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.story.NovelUtility;

class HomeSearchStatsClickListener implements View.OnClickListener {
    final NovelHomeActivity activity;

    HomeSearchStatsClickListener(NovelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NovelUtility.openPersonalOrLogin(this.activity.getApplicationContext());
        StatisticsHelper.onEvent(this.activity, "014604");
    }
}
