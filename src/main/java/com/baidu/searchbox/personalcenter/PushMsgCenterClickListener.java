/*
 * Opens the push message center fragment when the header entry is tapped, passing the
 * has_transition extra on the intent. It then clears the unread counts held by the push manager
 * and by the push session manager, and records one UBC event and one statistics event. The
 * fragment switch is started before the counters are cleared.
 */
package com.baidu.searchbox.personalcenter;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.HomeFragmentSwitchUtil;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.push.PushSessionManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.ubc.UbcStatistics;

class PushMsgCenterClickListener implements View.OnClickListener {
    final PersonCenterHeaderView headerView;

    PushMsgCenterClickListener(PersonCenterHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("has_transition", true);
        HomeFragmentSwitchUtil.switchState(v.getContext(), "PushMsgCenterFragment", intent);

        BaiduMsgControl.getInstance(AppRuntime.getAppContext()).getPushManager().clearUnread();
        PushSessionManager.getInstance().clearUnread();
        UbcStatistics.onEvent("162");
        StatisticsHelper.addStatistics(AppRuntime.getAppContext(), "015601");
    }
}
