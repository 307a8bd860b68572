/*
 * Back-to-top button handler for SkinCenterAllSkinView: jumps the grid to its first item and hides
 * the button, then records two analytics events.
 */
package com.baidu.searchbox.theme.skin.widget;

import android.view.View;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.ubc.UbcStatistics;

class BackToTopClickListener implements View.OnClickListener {
    final SkinCenterAllSkinView owner;

    BackToTopClickListener(SkinCenterAllSkinView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {//点击回到顶部
        owner.scrollToTop();
        StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "018007");
        UbcStatistics.onEvent("225");
    }
}
