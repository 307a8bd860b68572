/*
 * Banner click handler: runs the bound record's command string through Utility.invokeCommand and
 * reports the click through trackEvent, which sends it only when realtj is "1". It also logs
 * statistic 010176 with value 0, where the close handler logs value 1.
 */
package com.baidu.searchbox.home;

import android.view.View;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;

class TextLinkClickListener implements View.OnClickListener {

    final HomeTextLinkItem textLink;

    TextLinkClickListener(HomeTextLinkItem textLink) {
        this.textLink = textLink;
    }

    @Override
    public void onClick(View view) {
        Utility.invokeCommand(AppRuntime.getAppContext(), textLink.data.getCommand());
        textLink.trackEvent("click");
        StatisticsHelper.onEventWithValue(AppRuntime.getAppContext(), "010176", "0");
    }
}
